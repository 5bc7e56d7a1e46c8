/*
 * Lets the history screen be told which rows to display.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import jp.co.app.brooklyn.data.model.order.OrderHistory

interface OrdersHistoryNavigator {
    /** Shows the given history rows in the list. */
    fun open(items: List<OrderHistory>)
}
