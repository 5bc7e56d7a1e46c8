/*
 * Checks that ApiError reads its message from either "Message" or "message" and its title from
 * "Title", leaving the title null when absent.
 */
package apiresponse

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ApiErrorTest {

    @Test
    fun readsBothCapitalisationsOfMessage() {
        // Status and ErrorCode come along too, but only message and title are asserted.
        val upper = Gson().fromJson("""{"Status":400,"Message":"bad","ErrorCode":"E0114","Title":"t"}""", ApiError::class.java)
        assertEquals("bad", upper.message)
        assertEquals("t", upper.title)
        val lower = Gson().fromJson("""{"message":"low"}""", ApiError::class.java)
        assertEquals("low", lower.message)
        assertNull(lower.title)
    }
}
