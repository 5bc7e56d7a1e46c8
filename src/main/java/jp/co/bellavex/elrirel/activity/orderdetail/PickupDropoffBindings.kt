/*
 * Fills the pickup and drop-off part of an order view from a pickup place and a drop-off that may
 * or may not be a place. Only the main address texts are set, and the detail and arrival-request
 * rows stay hidden.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.order.model.DropoffAddress
import app.order.model.PickupAddress
import io.reactivex.functions.Consumer

@Suppress("unused")
class PickupDropoffBindings(
		private val pickupAddressVisibility: Consumer<in Boolean>,
		private val pickupAddressText: Consumer<in CharSequence>,
		private val pickupAddressDetailText: Consumer<in CharSequence>,
		private val pickupAddressDetailVisibility: Consumer<in Boolean>,
		private val arrivalRequestText: Consumer<in CharSequence>,
		private val arrivalRequestVisibility: Consumer<in Boolean>,
		private val pickupBottomIconVisibility: Consumer<in Boolean>,
		private val dropoffVisibility: Consumer<in Boolean>,
		private val dropoffAddressText: Consumer<in CharSequence>,
		private val dropoffAddressDetailText: Consumer<in CharSequence>,
		private val dropoffAddressDetailVisibility: Consumer<in Boolean>
) {
	/** The pickup place, and the drop-off when the order has one. */
	fun bind(pickup: PickupAddress.Place, dropoff: DropoffAddress) {
		pickupAddressVisibility.accept(true)
		pickupAddressText.accept(pickup.text)
		pickupAddressDetailVisibility.accept(false)
		arrivalRequestVisibility.accept(false)
		// The icon under the pickup and the drop-off row show only for a DropoffAddress.Place, so
		// any other drop-off leaves the pickup alone on screen.
		pickupBottomIconVisibility.accept(dropoff is DropoffAddress.Place)
		dropoffVisibility.accept(dropoff is DropoffAddress.Place)
		// Any drop-off that is not a place sends an empty string, so the sink never receives null.
		dropoffAddressText.accept((dropoff as? DropoffAddress.Place)?.text ?: "")
		dropoffAddressDetailVisibility.accept(false)
	}
}
