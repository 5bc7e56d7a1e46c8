package app.client.mobile.core.domain.usecase

import app.model.Coordinates
import app.deeplink.BookRideLink
import app.deeplink.DeepLink
import app.deeplink.OpenParameterLink
import app.deeplink.OrderFromExternal
import app.deeplink.TaxiFareParameter
import app.wallet.api.WalletHolder
import app.wallet.api.WalletLoader
import f.b.n
import f.b.r

/**
 * Sends each deep link type to its handler, producing an external order.
 */
class RouteEventHandler(
    private val walletHolder: WalletHolder,
    private val walletLoader: WalletLoader
) {

    private fun handleAction(pick: BookRideLink.BookRideBothLink): n<OrderFromExternal> {
        pick.first.latitude
        pick.first.longitude
        TODO()
    }

    /**
     * Loads the current location on a scheduler first, because the drop-off side of this link uses
     * the user's own location.
     */
    private fun handleBookingAction(
        param: BookRideLink.DropoffMyLocationLink,
        walletLoader: WalletLoader
    ): n<OrderFromExternal> {
        return walletLoader.load()
            .r(f.b.a0.a.b())
            .l { loc ->
                onBookingLocation(param, loc)
            }
    }

    private fun onBookingLocation(
        param: BookRideLink.DropoffMyLocationLink,
        location: Coordinates
    ): r<OrderFromExternal> {
        param.pickup.latitude
        param.pickup.longitude
        TODO()
    }

    /**
     * Loads the current location first, because the pickup side of this link uses the user's own
     * location.
     */
    private fun handleCarAction(
        param: BookRideLink.PickupMyLocationLink,
        walletLoader: WalletLoader
    ): n<OrderFromExternal> {
        return walletLoader.load()
            .r(f.b.a0.a.b())
            .l { loc -> onCarLocation(param, loc) }
    }

    private fun onCarLocation(
        param: BookRideLink.PickupMyLocationLink,
        location: Coordinates
    ): r<OrderFromExternal> {
        location.latitude
        location.longitude
        TODO()
    }

    /**
     * Links with a drop-off take the first branch; otherwise only the pickup is used.
     */
    private fun handleOptionAction(pick: OpenParameterLink): n<OrderFromExternal> {
        if (pick.dropoff != null) {
            pick.pickup.latitude
            pick.pickup.longitude
            TODO()
        }
        pick.pickup.latitude
        pick.pickup.longitude
        TODO()
    }

    private fun handleSimpleAction(pick: TaxiFareParameter): n<OrderFromExternal> {
        pick.pickup.latitude
        pick.pickup.longitude
        TODO()
    }

    /**
     * The when is exhaustive over the deep link types handled here, so a new type must get a
     * branch.
     */
    fun handleParam(param: DeepLink): n<OrderFromExternal> {
        return when (param) {
            is TaxiFareParameter -> handleSimpleAction(param)
            is OpenParameterLink -> handleOptionAction(param)
            is BookRideLink.BookRideBothLink -> handleAction(param)
            is BookRideLink.PickupMyLocationLink -> handleCarAction(param, walletLoader)
            is BookRideLink.DropoffMyLocationLink -> handleBookingAction(param, walletLoader)
        }
    }
}
