package app.order.state

import app.model.CarId
import h.a.a.a.a.text.Visibility

/**
 * Sealed, so a when over OrderState can be exhaustive; a new subclass must be handled wherever the
 * state is matched.
 */
sealed class OrderState {

    class OrderStateSummary (
        val label : String,
        val position : Int,
        val route: Visibility

    ) : OrderState()

    class OrderStateDetail (
        val title : CarId,
        val orderId : String,
        val subtitle : String,
        val count : OrderStateKey,
        val key : Visibility,
        val route: Boolean,
        val cancellable : Int
    ) : OrderState()
}
