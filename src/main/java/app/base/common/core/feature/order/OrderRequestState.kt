/*
 * Two outcomes that a caller tells apart with when: Confirmable carries the dialog, and Blocked
 * carries the notice to show instead.
 */
package app.base.common.core.feature.order

import app.base.common.core.model.common.notice.Notice

/**
 * Whether an order can be requested: confirmable through a dialog, or blocked with a notice.
 */
sealed class OrderRequestState {

    class Confirmable(val dialog: OrderConfirmDialog) : OrderRequestState()

    class Blocked(val notice: Notice) : OrderRequestState()
}
