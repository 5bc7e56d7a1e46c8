package app.booking.model

import java.io.Serializable

data class CarType(
    val keyName: String,
    val carName: String,
    val wheelChairName: String?,
    val wheelChairDesc: String?,
    val wheelChairUrl: String?,
    // "1" marks the company's default car type for an order type.
    val defaultFlag: String? = null
) : Serializable {

    /**
     * A car type counts as wheelchair-capable whenever it has a wheelchair name, whatever the
     * other wheelchair fields hold.
     */
    val isWheelChair: Boolean
        get() = wheelChairName != null

    companion object
}
