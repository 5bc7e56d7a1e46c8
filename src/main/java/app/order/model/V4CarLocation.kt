/*
 * Holds one vehicle's map position; the factory copies the radio number, plate, coordinates and
 * direction from a VehicleLocation and pairs them with a separately supplied car image.
 */
package app.order.model

import android.graphics.Bitmap
import mivefen.VehicleLocation

data class V4CarLocation(
    val radioNumber: String,
    private val vehiclePlateNumber: String?,
    val latitude: Double,
    val longitude: Double,
    private val carImage: Bitmap,
    val direction: String,
) {
    companion object CarLocationFactory {
        fun create(carLocation: VehicleLocation, carImage: Bitmap) = V4CarLocation(
            radioNumber = carLocation.radioNumber,
            vehiclePlateNumber = carLocation.vehiclePlateNumber,
            latitude = carLocation.latitude,
            longitude = carLocation.longitude,
            carImage = carImage,
            direction = carLocation.direction,
        )
    }
}
