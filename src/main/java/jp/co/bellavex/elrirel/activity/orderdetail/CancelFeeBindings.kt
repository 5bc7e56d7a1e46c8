package jp.co.bellavex.elrirel.activity.orderdetail

import app.analytics.EventTracker
import app.image.ResourceProvider
import f.b.u.e_2

/**
 * The event tracker sits beside the visibility sinks for the cancel fee message and its contact
 * actions.
 */
@Suppress("unused")
class CancelFeeBindings(
		private val provider: ResourceProvider,
		private val eventTracker: EventTracker,
		private val cancelFeeMessageVisibility: e_2<in Boolean>,
		private val cancelFeeMessageText: e_2<in CharSequence>,
		private val iconInfoVisibility: e_2<in Boolean>,
		private val sendMessageVisibility: e_2<in Boolean>,
		private val orderCancelByAppVisibility: e_2<in Boolean>,
		private val dividerVisibility: e_2<in Boolean>,
		private val phoneButtonVisibility: e_2<in Boolean>
)
