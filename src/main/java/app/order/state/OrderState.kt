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

    // Names follow the history row binding that reads them (title and subtitle as text, route as
    // visibility, count as an image resource, isCancellable as the close button's enabled state).
    class OrderStateDetail (
        val orderId : CarId,
        val title : String,
        val subtitle : String,
        val key : OrderStateKey,
        val route : Visibility,
        val isCancellable : Boolean,
        val count : Int
    ) : OrderState()
}
