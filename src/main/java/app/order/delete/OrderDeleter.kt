package app.order.delete

import app.api.cardetail.CarDetailApi
import app.data.model.Order
import h.a.a.a.c.c.order.UserData
import f.b.a0.a
import f.b.b_2
import jp.co.elrirel.brooklyn.repository.db.OrderHistoryDb

class OrderDeleter  {

    private lateinit var orderHistoryDb: OrderHistoryDb

    private lateinit var repository: CarDetailApi

    private fun findOrder(orderDatabaseId: String): Order? {
        return (repository.fetchCarDetail(orderDatabaseId).D().get() as UserData).order()
    }

    private fun deleteFromHistory(orderDeleter: OrderDeleter, orderDatabaseId: String) {
        // Nothing is deleted when the lookup returns no order, so an unknown id leaves the history
        // untouched.
        orderDeleter.findOrder(orderDatabaseId)?.also {
            val _temp = orderDeleter.orderHistoryDb.orderDao()
            _temp.deleteOrderById(orderDatabaseId)
        }
    }

    fun deleteOrder(orderDatabaseId: String) {
        // The deletion runs inside the returned chain, so the lookup and the delete both happen
        // off the caller's path.
        b_2.i { deleteFromHistory(this, orderDatabaseId) }
            .q(a.b())
            .k()
            .m()

    }
}
