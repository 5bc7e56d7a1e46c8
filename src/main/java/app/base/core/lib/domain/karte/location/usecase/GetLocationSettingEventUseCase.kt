/*
 * Turns a place the user set into a LocationSettingEvent, which
 * LegacyTrackingEvent.LocationSetting then carries.
 */
package app.base.core.lib.domain.karte.location.usecase

import app.location.Address
import app.tracking.model.FavoriteSource
import io.reactivex.Single

/**
 * Builds the KARTE location-setting event for a place the user set, tagged with where the place
 * came from.
 */
class GetLocationSettingEventUseCase {

    /**
     * fromCallable builds the event only when subscribed, and again for each subscriber. A throw
     * while reading the address becomes the Single's error.
     */
    fun karteLocationSettingEvent(address: Address, source: FavoriteSource?): Single<LocationSettingEvent> =
        Single.fromCallable {
            LocationSettingEvent(
                latitude = address.latitude,
                longitude = address.longitude,
                address = address.fullAddress,
                source = source
            )
        }

    /** The values of the location-setting event; source is null when the place was not picked from a shortcut or list. */
    data class LocationSettingEvent(
        val latitude: Double,
        val longitude: Double,
        val address: String,
        val source: FavoriteSource?
    )
}
