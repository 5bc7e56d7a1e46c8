/*
 * Plain holders of RxJava Consumers through which the order-processing screen's state is pushed to
 * its views. Each binding only groups the sinks for one panel, and whoever builds it supplies the
 * actual view setters. CancelCountDownBinding is the one with behavior: startCountDown runs the
 * supplied start function, and progress turns a count of seconds into the remaining-visible flag
 * and a formatted text.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing.binding

import app.image.ResourceProvider
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.R

/** The cancellation fee notice: its panel, the fee line and the two texts about cancelling. */
class ConfirmCancellationFeeBinding(
    val visible: Consumer<in Boolean>,
    val feeDescVisible: Consumer<in Boolean>,
    val feeDescText: Consumer<in CharSequence>,
    val messageRes: Consumer<in Int>,
    val noticeRes: Consumer<in Int>
)

/**
 * The free-cancel countdown before the order is sent: start runs the countdown view, progress takes the
 * seconds left and shows them.
 */
class CancelCountDownBinding(
    private val start: () -> Unit,
    private val settings: ResourceProvider,
    val visible: Consumer<in Boolean>,
    private val remainingVisible: Consumer<in Boolean>,
    private val remainingText: Consumer<in CharSequence>
) {
    /**
     * Example: 5 shows the remaining line with the text formatted from 5; 0 or a negative count
     * hides it, though the text is still formatted and pushed.
     */
    val progress = Consumer<Int> { seconds ->
        remainingVisible.accept(seconds > 0)
        remainingText.accept(settings.formatString(R.string.order_cancel_remaining, seconds))
    }

    fun startCountDown() = start()
}

/** The searching panel: its status text, the searching animation and the "found" mark. */
class OrderStatusBinding(
    val panelVisible: Consumer<in Boolean>,
    val statusTextRes: Consumer<in Int>,
    val animationVisible: Consumer<in Boolean>,
    val successVisible: Consumer<in Boolean>
)

/** The panel that offers a priority order again while the countdown runs. */
class PriorityRetryBinding(val visible: Consumer<in Boolean>)

/** The "no network" line. */
class NetworkStatusBinding(val visible: Consumer<in Boolean>)
