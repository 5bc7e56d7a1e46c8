package app.model

import java.io.Serializable

class RideHistoryItem : Serializable {
    /**
     * The setters are private, so values come from deserialization rather than from callers.
     */
    var carId: CarId? = null
        private set

    var pickupName: String? = null
        private set

    var dropoffName: String? = null
        private set

    var isCompleted: Boolean = false
        private set

    /** A card of the member's company (registered with the corporate switch on). */
    var isCorporate: Boolean = false
        private set

    /** The card's expiry as stored, e.g. "2512" (YYMM). */
    var expiration: String = ""
        private set
}
