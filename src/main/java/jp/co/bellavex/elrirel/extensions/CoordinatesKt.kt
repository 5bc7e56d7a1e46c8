/*
 * Copies a Coordinates' latitude and longitude into a map LatLng.
 */
package jp.co.bellavex.elrirel.extensions

import app.model.Coordinates
import com.google.android.m4b.maps.model.LatLng

fun Coordinates.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}
