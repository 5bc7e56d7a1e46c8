/*
 * Action and error events are separate sealed hierarchies, so a when over either one is
 * exhaustive. OrderAction repeats FeeMessage's optional order fields, each null unless given.
 */
package base.core.common.lib.analytics.event.payload

import base.core.common.lib.analytics.event.param.FeeMessage
import base.core.common.lib.analytics.event.param.OrderActionType

/** An action event of the dispatch wait, sent through EventTracker.track. */
sealed class ActionEvent {
    data class OrderAction(
        val type: OrderActionType,
        val volume: Int? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val isPriority: Boolean? = null,
        val offeredOnly: Boolean? = null
    ) : ActionEvent()
}

/** An error event of the dispatch wait, sent through EventTracker.track. */
sealed class ErrorEvent {
    data class OrderFailed(val message: FeeMessage) : ErrorEvent()
}
