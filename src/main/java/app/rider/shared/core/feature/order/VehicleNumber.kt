package app.rider.shared.core.feature.order

import app.order.model.SerializableModel
import app.order.model.VehicleClass

/** The plate (or radio) number of the car sent for an order, as the driver's dialogs show it. */
data class VehicleNumber(
    override val number: String,
    override val carTypeLabel: String? = null,
    override val isUniversalDesignTaxi: Boolean = false,
    override val vehicleKindVehicleClass: VehicleClass? = null
) : SerializableModel()
