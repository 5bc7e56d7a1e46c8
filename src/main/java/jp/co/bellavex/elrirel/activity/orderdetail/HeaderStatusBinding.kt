/*
 * Maps a ride's step to the order screen's header. bind picks the title string from the phase text
 * and centers it. It shows the car's distance to the pickup only when one is known, always shows
 * the main button and hides the resettlement one. The view model calls bind from showOrder after
 * each load, so every reload rewrites all of these views.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import android.view.Gravity
import app.image.ResourceProvider
import app.order.model.HeaderStatus
import jp.co.bellavex.elrirel.R
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.activity.binding.TextBinder

class HeaderStatusBinding(private val resourceProvider: ResourceProvider,
                          private val estimatedArrivalTimeBinding: TextBinder,
                          private val reservationTimeBinding: MessageBindings,
                          private val titleText: Consumer<in Int>,
                          private val titleGravity: ((Int) -> Unit),
                          private val messageVisibility: Consumer<in Boolean>,
                          private val messageText: Consumer<in CharSequence>,
                          private val buttonVisibility: Consumer<in Boolean>,
                          private val buttonResettlementVisibility: Consumer<in Boolean>
) {
    /** The ride's step as the title, and how far the car is from the pickup while it drives there. */
    fun bind(status: HeaderStatus.Phase) {
        // Phase strings are matched exactly. Any other value, such as "searching", falls back to
        // the dispatching title.
        titleText.accept(when (status.phase) {
            "dispatched" -> R.string.order_result_title_dispatched
            "arriving" -> R.string.order_result_title_arriving
            "arrived" -> R.string.order_result_title_arrived
            "riding" -> R.string.order_result_title_riding
            "done" -> R.string.order_result_title_done
            "canceled" -> R.string.order_result_title_cancelled
            "no_car" -> R.string.order_result_title_no_car
            else -> R.string.order_result_title_dispatching
        })
        titleGravity(Gravity.CENTER)
        val distance = status.carDistanceMeters
        // A null distance hides the message and leaves its old text in place. With a distance of
        // 350, the number goes through the order_result_car_distance format string and the message
        // is shown.
        messageVisibility.accept(distance != null)
        if (distance != null) {
            messageText.accept(resourceProvider.formatString(R.string.order_result_car_distance, distance))
        }
        buttonVisibility.accept(true)
        buttonResettlementVisibility.accept(false)
    }
}
