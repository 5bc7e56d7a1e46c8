/*
 * Holds the history list's state: the view model writes rows into the nested Adapter and sets
 * showList, whose setter pushes every value, changed or not, to listUpdater.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import io.reactivex.functions.Consumer
import jp.co.app.brooklyn.data.model.order.OrderHistory

/**
 * The screen state the view model writes: the loaded rows, the loading flag and whether the list
 * is shown (pushed to listUpdater).
 */
class OrdersHistoryBinding(private val listUpdater: Consumer<in Boolean>) {
    private val adapter = Adapter()

    var isLoading = false

    var showList = false
        set(value) {
            field = value
            listUpdater.accept(value)
        }

    fun getAdapter() = adapter

    class Adapter {
        var items: List<OrderHistory> = emptyList()
            set(value) {
                field = value
                // Recounted on every assignment, so deleteItem and loadItems keep it current; rows
                // without an orderId are not counted, so [header, order, order] gives 2.
                totalCount = value.count { it.orderId != null }
            }

        /** The number of order rows. */
        var totalCount = 0

        fun deleteItem(orderHistory: OrderHistory) {
            items = items - orderHistory
        }

        /** Appends a further page. */
        fun loadItems(data: List<OrderHistory>) {
            items = items + data
        }
    }
}
