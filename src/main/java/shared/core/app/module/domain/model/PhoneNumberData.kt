package shared.core.app.module.domain.model

/**
 * A phone number as the input shows it: the national number and the country calling code.
 */
data class PhoneNumberData(
    val number: String,
    val countryCode: Int
)
