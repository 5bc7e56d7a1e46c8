package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One of the member's registered cards, as the server lists it (GET v3/users/me/credit_cards). */
class RideHistoryItem : Serializable {
    /**
     * The setters are private, so values come from deserialization rather than from callers.
     */
    @SerializedName("id")
    private var id: String? = null

    val carId: CarId?
        get() = id?.let(::CarId)

    /** The name the member gave the card. */
    @SerializedName("name")
    var pickupName: String? = null
        private set

    /** The card number's last four digits. */
    @SerializedName("last4")
    var dropoffName: String? = null
        private set

    var isCompleted: Boolean = false
        private set

    @SerializedName("corporate_id")
    private var corporateId: String? = null

    /** A card of the member's company (registered with the corporate switch on). */
    val isCorporate: Boolean
        get() = corporateId != null

    /** The card's expiry as stored, e.g. "2512" (YYMM). */
    @SerializedName("expiration")
    var expiration: String = ""
        private set
}
