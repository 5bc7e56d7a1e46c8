/*
 * A LinearLayout button that inflates its own contents and switches between a reset look and a
 * booking look. Each state method sets the background, icon and label together, so either call
 * fully replaces what the other set, and they may be called in any order after construction.
 */
package jp.co.bellavex.elrirel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds

class BookingDateTimeButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this view as the root attaches the layout's children directly, so the ID
        // lookups in the state methods can find them.
        inflater.inflate(R.layout.view_booking_datetime_button, this)
    }

    fun showResetState() {
        setBackgroundResource(R.drawable.sub_primary_button_background_status_list)
        findViewById<ImageView>(ResourceIds.bookingDateTimeIcon)
            .setImageResource(R.drawable.ic_reservation_cancel_jtx_blue)
        findViewById<TextView>(ResourceIds.bookingDateTimeText)
            .setText(R.string.label_button_booking_datetime_reset)
    }

    fun showBookingState() {
        setBackgroundResource(R.drawable.main_secondary_button_background_status_list)
        findViewById<ImageView>(ResourceIds.bookingDateTimeIcon)
            .setImageResource(R.drawable.ic_reservation_jtx_blue)
        findViewById<TextView>(ResourceIds.bookingDateTimeText)
            .setText(R.string.label_button_booking_datetime)
    }
}
