package jp.co.bellavex.elrirel.activity.orderdetail

import app.analytics.EventTracker
import app.image.ResourceProvider
import io.reactivex.functions.Consumer

/**
 * The event tracker sits beside the visibility sinks for the cancel fee message and its contact
 * actions.
 */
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
)
