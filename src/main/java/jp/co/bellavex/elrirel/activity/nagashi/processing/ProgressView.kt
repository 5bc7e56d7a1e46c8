/*
 * Shows the street-hail order's progress as a picture and a message. setup puts up the taxi
 * picture, start sets the sending message, and showCompleted swaps both for the check mark and the
 * taken message. Nothing here returns to the earlier look.
 */
package jp.co.bellavex.elrirel.activity.nagashi.processing

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import jp.co.bellavex.elrirel.R

/** The street-hail order's progress: a picture and a message, sending and then taken. */
class ProgressView(private val context: Context, private val image: ImageView, private val message: TextView) {

    fun setup() {
        image.setImageResource(R.drawable.taxi_nguro)
    }

    fun start() {
        message.text = context.getString(R.string.message_wallet_order_processing)
    }

    fun showCompleted() {
        image.setImageResource(R.drawable.ic_check_active)
        message.text = context.getString(R.string.message_wallet_order_completed)
    }
}
