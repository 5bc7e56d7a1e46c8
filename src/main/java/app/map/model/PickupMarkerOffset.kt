/*
 * Derives a fixed position shifted from a pickup point by subtracting 0.002 from both latitude and
 * longitude.
 */
package app.map.model

import app.model.Coordinates

class PickupMarkerOffset(
    pickupLocation: Coordinates
) {

    companion object {

        private const val MARKER_OFFSET_INIT_VALUE = 0.002f
    }

    /**
     * Computed once at construction: pickup (35.0, 139.0) gives about (34.998, 138.998).
     */
    val offsetLocation: Coordinates =
        Coordinates(
            pickupLocation.latitude - MARKER_OFFSET_INIT_VALUE,
            pickupLocation.longitude - MARKER_OFFSET_INIT_VALUE
        )
}
