/*
 * Checks that PhoneNumberParser.parse reads an E.164 number, or a dashed Japanese domestic number,
 * into country code, national number and region, and returns null for input it cannot read.
 */
package phone.number

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PhoneNumberParserTest {

    @Test
    fun readsE164AndBareJapaneseNumbers() {
        assertEquals(PhoneNumber(81, 9012345678L, "JP"), PhoneNumberParser.parse("+819012345678"))
        // The domestic form drops its leading 0 and dashes and gets country code 81, ending equal
        // to the E.164 result above.
        assertEquals(PhoneNumber(81, 9012345678L, "JP"), PhoneNumberParser.parse("090-1234-5678"))
        assertEquals(PhoneNumber(1, 2025550123L, "US"), PhoneNumberParser.parse("+12025550123"))
    }

    @Test
    fun unparsableInputGivesNull() {
        assertNull(PhoneNumberParser.parse("not a number"))
        assertNull(PhoneNumberParser.parse(""))
    }
}
