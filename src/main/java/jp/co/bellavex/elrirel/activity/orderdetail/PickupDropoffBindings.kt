package jp.co.bellavex.elrirel.activity.orderdetail

import f.b.u.e_2

/**
 * Pickup and dropoff each take an address text, a detail text and visibility sinks, so either one
 * can be hidden on its own.
 */
@Suppress("unused")
class PickupDropoffBindings(
		private val pickupAddressVisibility: e_2<in Boolean>,
		private val pickupAddressText: e_2<in CharSequence>,
		private val pickupAddressDetailText: e_2<in CharSequence>,
		private val pickupAddressDetailVisibility: e_2<in Boolean>,
		private val arrivalRequestText: e_2<in CharSequence>,
		private val arrivalRequestVisibility: e_2<in Boolean>,
		private val pickupBottomIconVisibility: e_2<in Boolean>,
		private val dropoffVisibility: e_2<in Boolean>,
		private val dropoffAddressText: e_2<in CharSequence>,
		private val dropoffAddressDetailText: e_2<in CharSequence>,
		private val dropoffAddressDetailVisibility: e_2<in Boolean>
)
