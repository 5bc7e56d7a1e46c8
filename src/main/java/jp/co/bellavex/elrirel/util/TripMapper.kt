package jp.co.bellavex.elrirel.util

import app.model.Address
import geocoding.GeocodedAddress
import app.spot.model.MeetingPoint
import com.google.android.m4b.maps.model.LatLng

class TripMapper {

    companion object PlaceConverter {

        /**
         * Coordinates come from latlng, not from the search result; building, meetingSpot,
         * visit, displayAddress and name are not set and keep their Address() defaults.
         */
        fun fromSearchResult(result: GeocodedAddress, latlng: LatLng) = Address().apply {
            this.countryCode = result.countryCode
            this.prefecture = result.prefecture
            this.municipality = result.city
            this.town = result.town
            this.choume = result.choume
            this.banchi = result.banchi
            this.gou = result.gou
            this.address = result.address
            this.latitude = latlng.latitude
            this.longitude = latlng.longitude
        }

        /**
         * A null point yields null rather than an empty Address.
         */
        fun fromRecord(place: MeetingPoint?): Address? {
            return place?.let { point ->
                Address().apply {
                    this.latitude = point.latitude
                    this.longitude = point.longitude
                    this.countryCode = point.countryCode
                    this.municipality = point.city
                    this.prefecture = point.prefecture
                    this.town = point.town
                    this.choume = point.choume
                    this.banchi = point.banchi
                    this.gou = point.gou
                    this.building = point.building
                    // Unlike fromSearchResult, this copies building, meeting spot, visit, display
                    // address and name as well.
                    this.meetingSpot = point.meetingSpot
                    this.visit = point.visit
                    this.displayAddress = point.displayAddress
                    this.name = point.name
                }
            }
        }
    }
}
