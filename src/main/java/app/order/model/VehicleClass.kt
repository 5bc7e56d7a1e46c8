package app.order.model

import java.io.Serializable

/**
 * Icon URLs of a vehicle class: the map marker and the picture shown with the driver.
 */
data class VehicleClass(
    val marker: String?,
    val driver: String?
) : Serializable
