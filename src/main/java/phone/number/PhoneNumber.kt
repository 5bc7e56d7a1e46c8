/*
 * Plain value holding the parts of a parsed phone number.
 */
package phone.number

data class PhoneNumber(
    val countryCode: Int,
    val nationalNumber: Long,
    val regionCode: String
)
