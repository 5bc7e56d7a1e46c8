/*
 * Passes the order id straight to the hide endpoint; the Completable only signals success or
 * failure.
 */
package jp.co.app.brooklyn.domain.usecase.orders_history

import io.reactivex.Completable

/**
 * Removes an order from the user's ride history.
 */
class HideOrderUseCase(private val api: OrdersHistoryApi) {
    fun hide(orderId: String): Completable = api.hideOrder(orderId)
}
