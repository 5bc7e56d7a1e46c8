/*
 * Makes every drop-off screen a DropoffNavigator by turning the navigator's two calls into the
 * screen's own callbacks. An implementer writes only onBack, onAddressSelected, openMain and
 * openOrderDetail, and both navigator paths end in those.
 */
package jp.co.bellavex.elrirel.activity.v4.dropoff

import app.location.Address
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffNavigator
import jp.co.elrirel.brooklyn.repository.model.Location

/**
 * What the drop-off screen does for its view model. It is the view model's navigator too: a
 * shortcut's place is selected on the map, and the place set (null when skipped) opens the order.
 */
interface DropoffCallback : DropoffNavigator {
    fun onBack()
    fun onAddressSelected(location: Address)
    fun openMain(pickupLocation: Location)
    fun openOrderDetail(dropOffLocation: Address?)

    override fun navigateToShortcutResult(address: Address) = onAddressSelected(address)

    override fun finishWithLocation(address: Address?) = openOrderDetail(address)
}
