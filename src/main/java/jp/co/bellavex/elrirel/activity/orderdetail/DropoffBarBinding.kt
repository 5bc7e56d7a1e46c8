/*
 * Turns two flags into the drop-off bar's view state. Each bind call sets the bar's visibility,
 * shows at most one of its two request messages, and picks the button label from a string
 * resource. The view model supplies both flags from the ride's step and the type of drop-off bar
 * status.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.analytics.EventTracker
import app.image.ResourceProvider
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.R

class DropoffBarBinding(private val resourceProvider: ResourceProvider,
                        private val eventTracker: EventTracker,
                        private val dropoffBarVisibility: Consumer<in Boolean>,
                        private val dropoffRequestMessageVisibility: Consumer<in Boolean>,
                        private val rideCardRequestMessageVisibility: Consumer<in Boolean>,
                        private val buttonText: Consumer<in String>) {
    /** The drop-off card's button while the car comes and the ride goes on; the ride ticket's once it is done. */
    fun bind(visible: Boolean, ticket: Boolean) {
        dropoffBarVisibility.accept(visible)
        // With visible true, ticket picks which message shows. With visible false both messages
        // hide; bind(false, true), for example, hides the bar and both messages but still sets the
        // ticket label.
        dropoffRequestMessageVisibility.accept(visible && !ticket)
        rideCardRequestMessageVisibility.accept(visible && ticket)
        buttonText.accept(resourceProvider.getStringResource(
                if (ticket) R.string.order_result_show_ride_ticket else R.string.order_result_show_dropoff))
    }
}
