/*
 * Renders each OrderHistory row by toggling parts of one recycled OrdersHistoryItemLayout. A row
 * with an orderId shows its date and pickup address. A row without one shows either its section
 * title or, when that is null, the empty placeholder. Tapping hide first removes the row from this
 * adapter, then tells the view model to hide the order.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import jp.co.app.brooklyn.data.model.order.OrderHistory
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds

/**
 * The history rows, each an OrdersHistoryItemLayout showing its section header, order or empty
 * placeholder. In the edit row layout an order row's hide button hides the order.
 */
class OrdersHistoryListAdapter(
    context: Context,
    @LayoutRes private val layoutId: Int,
    items: MutableList<OrderHistory>,
    private val viewModel: OrdersHistoryViewModel
) : ArrayAdapter<OrderHistory>(context, layoutId, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as is, so every visibility and the click listener below are
        // set again on each call, which clears the previous row's state.
        val view = (convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)) as OrdersHistoryItemLayout
        val item = getItem(position)!!
        view.setOrderHistory(item)
        val isOrder = item.orderId != null
        view.findViewById<View>(ViewIds.section_title).visibility = visibleIf(!isOrder && item.sectionTitle != null)
        view.findViewById<View>(ViewIds.orders_empty).visibility = visibleIf(!isOrder && item.sectionTitle == null)
        view.findViewById<View>(ViewIds.ride_datetime).visibility = visibleIf(isOrder)
        view.findViewById<View>(ViewIds.pickup_address).visibility = visibleIf(isOrder)
        view.findViewById<View>(R.id.hide_order)?.apply {
            visibility = visibleIf(isOrder)
            setOnClickListener {
                remove(item)
                viewModel.hideOrder(item)
            }
        }
        return view
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
}
