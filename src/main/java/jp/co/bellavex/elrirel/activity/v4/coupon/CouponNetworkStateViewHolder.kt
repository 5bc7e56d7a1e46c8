/*
 * Renders the trailing load-state row: a progress bar while loading and a retry button after a
 * failure, with the retry click forwarded to the callback given at creation.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.loading.LoadState
import jp.co.bellavex.elrirel.R

class CouponNetworkStateViewHolder(
    private val view: View,
    private val retryCallback: () -> Unit
) : RecyclerView.ViewHolder(view) {
    init {
        // The listener is attached once per holder, so rebinding with a new state never stacks
        // extra listeners.
        view.findViewById<Button>(R.id.coupon_network_state_retry_button).setOnClickListener {
            retryCallback()
        }
    }

    /**
     * Null and LOADED hide both views, leaving an empty row.
     */
    fun bindState(state: LoadState?) {
        view.findViewById<ProgressBar>(R.id.coupon_network_state_progress_bar).visibility =
            toVisibility(state == LoadState.LOADING)
        view.findViewById<Button>(R.id.coupon_network_state_retry_button).visibility =
            toVisibility(state == LoadState.FAILED)
    }

    private fun toVisibility(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    companion object {

        fun create(
            parent: ViewGroup,
            retryCallback: () -> Unit
        ): CouponNetworkStateViewHolder {
            // Inflating with attachToRoot false lets the RecyclerView add the view itself while
            // still applying the parent's layout params.
            return CouponNetworkStateViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.coupon_network_state_item, parent, false),
                retryCallback
            )
        }
    }
}
