/*
 * Removes an order from the local history database off the main thread. It removes the order only
 * when a car-detail fetch for the same id yields a current user. deleteOrder is fire-and-forget:
 * it runs on the IO scheduler and drops any error.
 */
package app.order.delete

import app.api.cardetail.CarDetailApi
import h.a.a.a.c.c.order.OrderPlaceholder
import h.a.a.a.c.c.order.UserData
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import jp.co.elrirel.brooklyn.repository.db.OrderHistoryDb

class OrderDeleter(
    private val orderHistoryDb: OrderHistoryDb,
    private val repository: CarDetailApi
) {

    private fun findOrder(orderDatabaseId: String): OrderPlaceholder? {
        // Blocks until the fetch completes; a fetch error or a failed cast is thrown into
        // deleteOrder, which discards it.
        return (repository.fetchCarDetail(orderDatabaseId).toFuture().get() as UserData).currentUser
    }

    private fun deleteFromHistory(orderDeleter: OrderDeleter, orderDatabaseId: String) {
        orderDeleter.findOrder(orderDatabaseId)?.also {
            val _temp = orderDeleter.orderHistoryDb.getOrderDao()
            _temp.deleteOrderById(orderDatabaseId)
        }
    }

    fun deleteOrder(orderDatabaseId: String) {
        Completable.fromAction { deleteFromHistory(this, orderDatabaseId) }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()

    }
}
