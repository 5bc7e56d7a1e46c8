/*
 * Checks that isNear accepts only a tiny offset and that equality compares coordinates exactly.
 */
package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoordinatesTest {

    @Test
    fun isNearToleratesOnlyAboutOneMetre() {
        val tokyo = Coordinates(35.681236, 139.767125)
        // An offset of 0.000004° latitude and 0.000005° longitude, well under a metre, still
        // counts as near.
        assertTrue(tokyo.isNear(Coordinates(35.681240, 139.767120)))
        // 0.000064° of latitude, about 7 m, is already too far.
        assertFalse(tokyo.isNear(Coordinates(35.681300, 139.767125)))
        assertFalse(tokyo.isNear(Coordinates(35.681236, 139.767300)))
    }

    @Test
    fun equalityIsExact() {
        assertEquals(Coordinates(35.0, 139.0), Coordinates(35.0, 139.0))
        assertEquals(Coordinates(35.0, 139.0).hashCode(), Coordinates(35.0, 139.0).hashCode())
        assertNotEquals(Coordinates(35.0, 139.0), Coordinates(35.000001, 139.0))
    }
}
