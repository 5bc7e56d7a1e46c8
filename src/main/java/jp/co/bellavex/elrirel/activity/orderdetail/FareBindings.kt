package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import io.reactivex.functions.Consumer

/**
 * Visibility flags and texts for the fare section are pushed through these sinks.
 */
@Suppress("unused")
class FareBindings(
		private val resourceProvider: ResourceProvider,
		private val visibility: Consumer<in Boolean>,
		private val fareVisibility: Consumer<in Boolean>,
		private val fareText: Consumer<in CharSequence>,
		private val fareTextColor: Consumer<in Int>,
		private val tollFareVisibility: Consumer<in Boolean>,
		private val tollFareText: Consumer<in CharSequence>,
		private val priorityFareVisibility: Consumer<in Boolean>,
		private val priorityFareText: Consumer<in CharSequence>,
		private val cancelFeeVisibility: Consumer<in Boolean>,
		private val cancelFeeText: Consumer<in CharSequence>,
		private val vipFareVisibility: Consumer<in Boolean>,
		private val vipFareText: Consumer<in CharSequence>,
		private val discountFareVisibility: Consumer<in Boolean>,
		private val discountFareText: Consumer<in CharSequence>,
		private val fareAmountText: Consumer<in CharSequence>
)
