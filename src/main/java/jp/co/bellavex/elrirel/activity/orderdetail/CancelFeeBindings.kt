/*
 * Pushes an order's cancel state into view sinks. One call to bind sets the cancel-by-app button,
 * the fee message with its info icon, and the send-message, divider and phone controls, all from
 * the same cancellable flag.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.analytics.EventTracker
import app.image.ResourceProvider
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.R

@Suppress("unused")
class CancelFeeBindings(
		private val provider: ResourceProvider,
		private val eventTracker: EventTracker,
		private val cancelFeeMessageVisibility: Consumer<in Boolean>,
		private val cancelFeeMessageText: Consumer<in CharSequence>,
		private val iconInfoVisibility: Consumer<in Boolean>,
		private val sendMessageVisibility: Consumer<in Boolean>,
		private val orderCancelByAppVisibility: Consumer<in Boolean>,
		private val dividerVisibility: Consumer<in Boolean>,
		private val phoneButtonVisibility: Consumer<in Boolean>
) {
	/** The cancel button while the ride has not begun, with the fee the server charges for it now. */
	fun bind(cancellable: Boolean, cancelFee: Int) {
		orderCancelByAppVisibility.accept(cancellable)
		// The fee message and its icon show only when the order is cancellable and the fee is
		// positive, so cancellable with a fee of 0 shows the button but hides them.
		cancelFeeMessageVisibility.accept(cancellable && cancelFee > 0)
		iconInfoVisibility.accept(cancellable && cancelFee > 0)
		cancelFeeMessageText.accept(provider.formatString(R.string.order_result_cancel_fee, cancelFee))
		sendMessageVisibility.accept(cancellable)
		dividerVisibility.accept(cancellable)
		phoneButtonVisibility.accept(cancellable)
	}
}
