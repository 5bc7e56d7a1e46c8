/*
 * Feeds a paged list of coupons to a RecyclerView and appends one extra row for the load state
 * whenever that state is neither null nor LOADED. Layout resource IDs double as view types, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder agree on which row is the state row.
 * setNetworkState keeps the row count in step by notifying inserts, removals and changes at that
 * last position.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.location.Coupon
import app.loading.LoadState
import jp.co.bellavex.elrirel.R

class CouponAdapter(
    private val coupon: Coupon?,
    private val selectable: Boolean,
    private val selected: Boolean,
    private val onItemClick: (Coupon?) -> Unit,
    private val retryCallback: () -> Unit
) : PagedListAdapter<Coupon, RecyclerView.ViewHolder>(CouponDiffCallback()) {

    private var networkState: LoadState? = null
    /**
     * Both inputs are constructor values, so the result is fixed for the adapter's lifetime and is
     * handed to every coupon view holder when it is created.
     */
    private val canSelectLazy: Boolean by lazy {
        selected && selectable
    }

    // An extra row at the end shows loading or retry while the state is not LOADED.
    private fun shouldShowNetworkState() = networkState != null && networkState != LoadState.LOADED

    private fun canSelect() = canSelectLazy

    fun setNetworkState(newNetworkState: LoadState) {
        val previousState = this.networkState
        val hadExtraRow = shouldShowNetworkState()
        this.networkState = newNetworkState
        val hasExtraRow = shouldShowNetworkState()
        // With 10 coupons, null to LOADING inserts at 10, LOADING to FAILED changes position 10,
        // and FAILED to LOADED removes position 10; super.getItemCount() is the coupon count, the
        // index just past the last coupon.
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState !== newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount() =
        super.getItemCount() + if (shouldShowNetworkState()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        return if (shouldShowNetworkState() && position == itemCount - 1) {
            R.layout.coupon_network_state_item
        } else {
            R.layout.layout_v4_coupon_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Binding passes plain selectable and the constructor coupon, while the holder was
            // created with the combined selected-and-selectable flag.
            R.layout.layout_v4_coupon_item -> (holder as CouponViewHolder).bindCoupon(
                selectable,
                getItem(position),
                coupon
            )
            R.layout.coupon_network_state_item -> (holder as CouponNetworkStateViewHolder).bindState(
                networkState
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_v4_coupon_item -> CouponViewHolder.create(
                parent,
                canSelect(),
                onItemClick
            )
            R.layout.coupon_network_state_item -> CouponNetworkStateViewHolder.create(
                parent,
                retryCallback
            )
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    private class CouponDiffCallback : DiffUtil.ItemCallback<Coupon>() {
        override fun areItemsTheSame(oldItem: Coupon, newItem: Coupon): Boolean {
            // Rows are matched by id and redrawn only when Coupon equality reports a difference.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Coupon, newItem: Coupon): Boolean {
            return oldItem == newItem
        }
    }
}
