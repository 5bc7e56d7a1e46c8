package jp.co.bellavex.elrirel.util

import app.domain.api.search.model.AddressSearchResult
import app.spot.model.MeetingPoint
import com.google.android.m4b.maps.model.LatLng

class TripMapper {

    companion object PlaceConverter {

        /**
         * Coordinates come from latlng, not from the search result; buildingName, stopName,
         * contact, fullAddress and name are not set and keep their Address() defaults.
         */
        fun fromSearchResult(result: AddressSearchResult, latlng: LatLng) = app.domain.model.Address().apply {
            this.country = result.countryCode
            this.prefecture = result.prefecture
            this.city = result.city
            this.town = result.town
            this.area = result.chome
            this.place = result.banchi
            this.goo = result.construction
            this.address = result.address
            this.publicLatitude = latlng.latitude
            this.publicLongitude = latlng.longitude
        }

        /**
         * A null point yields null rather than an empty Address.
         */
        fun fromRecord(place: MeetingPoint?): app.domain.model.Address? {
            return place?.let { point ->
                app.domain.model.Address().apply {
                    this.publicLatitude = point.latitude
                    this.publicLongitude = point.longitude
                    this.country = point.countryCode
                    this.city = point.city
                    this.prefecture = point.prefecture
                    this.town = point.town
                    this.area = point.chome
                    this.place = point.banchi
                    this.goo = point.construction
                    this.buildingName = point.buildingName
                    // Unlike fromSearchResult, this copies building, stop, contact, full address
                    // and name as well.
                    this.stopName = point.meetingSpot2
                    this.contact = point.visit2
                    this.fullAddress = point.fullAddress
                    this.name = point.name
                }
            }
        }
    }
}
