/*
 * Builds the dialog's display text from a CancellationFeeDetail. It picks string resources
 * according to whether the fee applies to an immediate ride or a booking. Each getter resolves a
 * resource through ResourceProvider and fills in values from the detail. The pickup message is
 * rendered as HTML, so part of it can carry a colour.
 */
package jp.co.bellavex.elrirel.fragment.dialog.cancellationfee

import androidx.core.text.HtmlCompat
import app.booking.model.ActionKeyName
import app.order.model.CancellationFeeDetail
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R

class CancellationFeeMessages(
        private val stringResolver: ResourceProvider,
        private val detail: CancellationFeeDetail
) {
    /**
     * The when has no else branch, so any new cancellation-fee type must also be handled here and
     * in the getters below.
     */
    fun getTitleText(): String = when (detail.cancellationFeeType) {
        ActionKeyName.IMMEDIATE -> stringResolver.getStringResource(R.string.title_dialog_pick_up_taxi_decided)
        ActionKeyName.BOOKING -> stringResolver.getStringResource(R.string.title_dialog_pick_up_reservation_taxi)
    }

    fun getNoticeText(): String = when (detail.cancellationFeeType) {
        // freeCancellableTime fills the format placeholder in either notice string.
        ActionKeyName.IMMEDIATE -> stringResolver.formatString(R.string.message_notice_cancellation_fee, detail.freeCancellableTime)
        ActionKeyName.BOOKING -> stringResolver.formatString(R.string.message_notice_cancellation_reservation_fee, detail.freeCancellableTime)
    }

    fun getPickupHtml(): CharSequence = when (detail.cancellationFeeType) {
        ActionKeyName.IMMEDIATE -> {
            // The colour value is turned into text by string templating and passed to the format,
            // for the string's markup to use.
            val colorCode = stringResolver.getColor(R.color.jtx_pink)
            HtmlCompat.fromHtml(stringResolver.formatString(R.string.message_move_to_pickup_location, "$colorCode", detail.dateTime), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // A booking produces the same coloured pickup message as an immediate ride.
        ActionKeyName.BOOKING -> {
            val colorCode = stringResolver.getColor(R.color.jtx_pink)
            HtmlCompat.fromHtml(stringResolver.formatString(R.string.message_move_to_pickup_location, "$colorCode", detail.dateTime), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }
}
