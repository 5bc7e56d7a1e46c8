/*
 * Shows the fare charged for an order. bind formats the fare from a payment status with the same
 * yen string and writes it to both the fare line and the amount line.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import app.order.model.PaymentDetailStatus
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.R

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
) {
	/** The fare the server charged once the ride is done; the section hides before. */
	fun bind(fare: PaymentDetailStatus.Fare) {
		// A fare of 0 or less hides the whole section and the fare line, but the text below is
		// still written; for example, 0 yields a hidden "0"-yen text.
		visibility.accept(fare.fare > 0)
		fareVisibility.accept(fare.fare > 0)
		fareText.accept(resourceProvider.formatString(R.string.order_result_yen, fare.fare))
		fareAmountText.accept(resourceProvider.formatString(R.string.order_result_yen, fare.fare))
		// The toll, priority, cancel fee, VIP and discount rows are hidden on every call, whatever
		// the fare.
		listOf<Consumer<in Boolean>>(tollFareVisibility, priorityFareVisibility, cancelFeeVisibility, vipFareVisibility, discountFareVisibility)
				.forEach { it.accept(false) }
	}
}
