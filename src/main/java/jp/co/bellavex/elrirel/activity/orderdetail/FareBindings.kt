package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2

/**
 * Visibility flags and texts for the fare section are pushed through these sinks.
 */
@Suppress("unused")
class FareBindings(
		private val resourceProvider: ResourceProvider,
		private val visibility: e_2<in Boolean>,
		private val fareVisibility: e_2<in Boolean>,
		private val fareText: e_2<in CharSequence>,
		private val fareTextColor: e_2<in Int>,
		private val tollFareVisibility: e_2<in Boolean>,
		private val tollFareText: e_2<in CharSequence>,
		private val priorityFareVisibility: e_2<in Boolean>,
		private val priorityFareText: e_2<in CharSequence>,
		private val cancelFeeVisibility: e_2<in Boolean>,
		private val cancelFeeText: e_2<in CharSequence>,
		private val vipFareVisibility: e_2<in Boolean>,
		private val vipFareText: e_2<in CharSequence>,
		private val discountFareVisibility: e_2<in Boolean>,
		private val discountFareText: e_2<in CharSequence>,
		private val fareAmountText: e_2<in CharSequence>
)
