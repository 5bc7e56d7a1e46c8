package app.tracking.model

/**
 * The user attributes sent with the KARTE identify event. Values that are unknown are null.
 */
data class IdentifyValues(
    val avatar: String?,
    val countryCode: String?,
    val phone: String?,
    val createDate: Long?,
    val age: Int?,
    val point: String,
    val birthday: Long?,
    val mailAddress: String?,
    val latitude: Double?,
    val longitude: Double?,
    val cardId: String,
    val hasLastBook: Boolean,
    val languageCode: String,
    val countryCodeISO: String,
    val launchTime: Int
)
