/*
 * Turns a number string into PhoneNumber via libphonenumber, returning null when parsing fails.
 */
package phone.number

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import timber.log.Timber

object PhoneNumberParser {
    fun parse(phoneNumberE164: String): PhoneNumber? {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        return try {
            // Numbers without a leading plus are read as Japanese, JP being the default region.
            val n = phoneNumberUtil.parse(phoneNumberE164, "JP")
            n?.let {
                PhoneNumber(
                    countryCode = it.countryCode,
                    nationalNumber = it.nationalNumber,
                    regionCode = phoneNumberUtil.getRegionCodeForCountryCode(it.countryCode)
                )
            }
        } catch (e: NumberParseException) {
            // Parse errors are only logged at debug level.
            Timber.d(e)
            null
        }
    }
}
