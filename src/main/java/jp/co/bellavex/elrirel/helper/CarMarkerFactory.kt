/*
 * Declares how a car location is turned into map marker options.
 */
package jp.co.bellavex.elrirel.helper

import app.order.model.V4CarLocation
import com.google.android.m4b.maps.model.MarkerOptions

interface CarMarkerFactory {
    fun createMarkerOptions(carLocation: V4CarLocation): MarkerOptions
}
