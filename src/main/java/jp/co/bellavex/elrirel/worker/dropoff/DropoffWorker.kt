/*
 * Writes the drop-off building and coordinates to SharedPreferences under three fixed keys;
 * nothing here reads them back.
 */
package jp.co.bellavex.elrirel.worker.dropoff

import android.content.SharedPreferences

/**
 * Keeps the drop-off place last set, so it outlives the screen that set it.
 */
class DropoffWorker(private val sharedPreferences: SharedPreferences) {

    fun saveDropoff(building: String?, latitude: Double, longitude: Double) {
        // All three values go in one edit, applied asynchronously. A null building is stored as
        // null, which SharedPreferences treats as removing that key. Reading the coordinates back
        // needs Double.fromBits on the stored longs.
        sharedPreferences.edit()
            .putString(KEY_BUILDING, building)
            // Doubles are stored by their bits, so no precision is lost.
            .putLong(KEY_LATITUDE, latitude.toRawBits())
            .putLong(KEY_LONGITUDE, longitude.toRawBits())
            .apply()
    }

    companion object {
        private const val KEY_BUILDING = "dropoff_building"
        private const val KEY_LATITUDE = "dropoff_latitude"
        private const val KEY_LONGITUDE = "dropoff_longitude"
    }
}
