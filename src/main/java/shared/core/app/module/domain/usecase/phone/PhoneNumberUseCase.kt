/*
 * Finds a calling code's region with libphonenumber and checks a national number against that
 * region's rules; an unknown code makes any number invalid.
 */
package shared.core.app.module.domain.usecase.phone

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Reads phone numbers entered with a country calling code.
 */
class PhoneNumberUseCase {

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     * The region of a calling code, e.g. "JP" for "81"; null for a code no country has.
     */
    fun regionOf(dialCode: String): String? {
        // Spaces and a leading '+' are dropped first, so " +81" gives 81; anything that is not a
        // whole number returns null.
        val code = dialCode.trim().removePrefix("+").toIntOrNull() ?: return null
        // An unassigned code gives "ZZ" and a non-geographic one "001"; both read as no region.
        return phoneNumberUtil.getRegionCodeForCountryCode(code)
            .takeIf { it != UNKNOWN_REGION && it != PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY }
    }

    /**
     * Whether the number (national form, with or without the trunk prefix 0) is a valid number of
     * the calling code's country.
     */
    fun isValid(number: String, dialCode: String): Boolean {
        val region = regionOf(dialCode) ?: return false
        return try {
            // Text that parse cannot read, e.g. "abc", throws NumberParseException and counts as
            // invalid.
            phoneNumberUtil.isValidNumberForRegion(phoneNumberUtil.parse(number, region), region)
        } catch (e: NumberParseException) {
            false
        }
    }

    private companion object {
        const val UNKNOWN_REGION = "ZZ"
    }
}
