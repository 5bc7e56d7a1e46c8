/*
 * Builds a Coordinates from a map LatLng's latitude and longitude.
 */
package jp.co.bellavex.elrirel.extensions

import app.model.Coordinates
import com.google.android.m4b.maps.model.LatLng

fun LatLng.toCoordinate(): Coordinates {
    return Coordinates(latitude = latitude, longitude = longitude)
}
