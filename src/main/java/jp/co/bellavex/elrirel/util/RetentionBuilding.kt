/*
 * Holds a labelled place and checks whether later points lie within a remotely configured radius
 * of it.
 */
package jp.co.bellavex.elrirel.util

import android.location.Location
import app.config.RemoteConfigHelper
import java.io.Serializable

class RetentionBuilding : Serializable {

    var label: String? = null
        private set
    /**
     * Coordinates stay 0,0 until setPlace or updatePlace stores a point.
     */
    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()

    /**
     * Returns the distance in meters from the stored point to the given one.
     */
    fun distanceTo(lat: Double, lng: Double): Double {
        val distance = FloatArray(1)
        Location.distanceBetween(latitude, longitude, lat, lng, distance)
        return distance[0].toDouble()
    }

    fun isWithinRadius(lat: Double, lng: Double): Boolean {
        // The bound is inclusive: a point exactly at the configured distance counts as within the
        // radius.
        return distanceTo(lat, lng) <= RemoteConfigHelper.getHoldBuildingDistanceMeters()
    }

    fun setPlace(label: String?, latitude: Double, longitude: Double) {
        this.label = label
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * When isWithinRadius is false for the new point, the stored place is reset first. A null name
     * then leaves it reset or unchanged.
     */
    fun updatePlace(name: String?, lat: Double, lng: Double) {
        if (!isWithinRadius(lat, lng)) {
            this.label = null;
            this.latitude = 0.0;
            this.longitude = 0.0;
        }

        // A non-null name always replaces the place with the new point, whether or not the reset
        // above ran.
        if (name != null) {
            setPlace(name, lat, lng)
        }
    }
}
