/*
 * Computes straight-line distances in meters between coordinates using Location.distanceBetween.
 */
package jp.co.bellavex.elrirel.util

import android.location.Location
import com.google.android.m4b.maps.model.LatLng

object DistanceCalculator {

    fun distanceBetween(beginLatLng: LatLng, endLatLng: LatLng) = distanceMeters(beginLatLng.latitude, beginLatLng.longitude, endLatLng.latitude, endLatLng.longitude)
            .toFloat()


    /**
     * A one-element array is enough because Location.distanceBetween writes the distance into
     * index 0.
     */
    fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        val results = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, results)
        return results[0]
    }
}
