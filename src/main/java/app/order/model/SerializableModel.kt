package app.order.model

import java.io.Serializable

/**
 * Base for the vehicle models passed as Serializable: the vehicle number, its car type and its
 * vehicle class icons.
 */
abstract class SerializableModel : Serializable {
    abstract val number: String
    abstract val carTypeLabel: String?
    abstract val isUniversalDesignTaxi: Boolean
    abstract val vehicleKindVehicleClass: VehicleClass?
}
