/*
 * Turns a DeepLink into a Single of OrderFromExternal. handleParam picks a handler by link type.
 * Links that carry both points, or only a pickup, are wrapped at once. Links that use "my
 * location" first load coordinates from walletLoader and put them in the pickup or dropoff slot.
 */
package app.client.mobile.core.domain.usecase

import app.model.Coordinates
import app.deeplink.BookRideLink
import app.deeplink.DeepLink
import app.deeplink.OpenParameterLink
import app.deeplink.OrderFromExternal
import app.deeplink.TaxiFareParameter
import app.wallet.api.WalletHolder
import app.wallet.api.WalletLoader
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

/**
 * Only walletLoader is read by the shown methods.
 */
class RouteEventHandler(
    private val walletHolder: WalletHolder,
    private val walletLoader: WalletLoader
) {

    /**
     * Uses the link's first point as the first argument and its second point as the second
     * argument.
     */
    private fun handleAction(pick: BookRideLink.BookRideBothLink): Single<OrderFromExternal> {
        pick.first.latitude
        pick.first.longitude
        return Single.just(OrderFromExternal(pick.first, pick.second))
    }

    /**
     * The link gives the pickup, and the loaded location fills the dropoff.
     */
    private fun handleBookingAction(
        param: BookRideLink.DropoffMyLocationLink,
        walletLoader: WalletLoader
    ): Single<OrderFromExternal> {
        // After observeOn, the flatMap and everything downstream run on the io scheduler. Callers
        // must switch threads before touching UI.
        return walletLoader.load()
            .observeOn(Schedulers.io())
            .flatMap { loc ->
                onBookingLocation(param, loc)
            }
    }

    /**
     * Puts the pickup from the link first and the loaded location second.
     */
    private fun onBookingLocation(
        param: BookRideLink.DropoffMyLocationLink,
        location: Coordinates
    ): SingleSource<OrderFromExternal> {
        param.pickup.latitude
        param.pickup.longitude
        return Single.just(OrderFromExternal(param.pickup, location))
    }

    /**
     * The loaded location becomes the pickup, and the link's dropoff is kept.
     */
    private fun handleCarAction(
        param: BookRideLink.PickupMyLocationLink,
        walletLoader: WalletLoader
    ): Single<OrderFromExternal> {
        return walletLoader.load()
            .observeOn(Schedulers.io())
            .flatMap { loc -> onCarLocation(param, loc) }
    }

    /**
     * Puts the loaded location first and the dropoff from the link second.
     */
    private fun onCarLocation(
        param: BookRideLink.PickupMyLocationLink,
        location: Coordinates
    ): SingleSource<OrderFromExternal> {
        location.latitude
        location.longitude
        return Single.just(OrderFromExternal(location, param.dropoff))
    }

    /**
     * The dropoff is passed when present. Otherwise the order carries only the pickup and a null
     * dropoff.
     */
    private fun handleOptionAction(pick: OpenParameterLink): Single<OrderFromExternal> {
        if (pick.dropoff != null) {
            pick.pickup.latitude
            pick.pickup.longitude
            return Single.just(OrderFromExternal(pick.pickup, pick.dropoff))
        }
        pick.pickup.latitude
        pick.pickup.longitude
        return Single.just(OrderFromExternal(pick.pickup, null))
    }

    /**
     * Fare parameters give only a pickup, so the dropoff is null.
     */
    private fun handleSimpleAction(pick: TaxiFareParameter): Single<OrderFromExternal> {
        pick.pickup.latitude
        pick.pickup.longitude
        return Single.just(OrderFromExternal(pick.pickup, null))
    }

    /**
     * The when has no else branch, so it must cover every DeepLink subtype. A new subtype fails
     * compilation until it gets a branch here.
     */
    fun handleParam(param: DeepLink): Single<OrderFromExternal> {
        return when (param) {
            is TaxiFareParameter -> handleSimpleAction(param)
            is OpenParameterLink -> handleOptionAction(param)
            is BookRideLink.BookRideBothLink -> handleAction(param)
            is BookRideLink.PickupMyLocationLink -> handleCarAction(param, walletLoader)
            is BookRideLink.DropoffMyLocationLink -> handleBookingAction(param, walletLoader)
        }
    }
}
