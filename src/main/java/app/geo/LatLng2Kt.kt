package app.geo

import app.model.Coordinates
import h.a.a.a.c.c.booking.LatLng2

/**
 * Converts coordinates to the GraphQL input type; null stays null.
 */
fun fromCoordinates(coordinates: Coordinates?): LatLng2? =
    coordinates?.let { LatLng2.builder().latitude(it.latitude).longitude(it.longitude).build() }
