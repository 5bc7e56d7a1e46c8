package jp.co.elrirel.brooklyn.repository.db

/**
 * Writes to the order_history table; OrderHistoryDaoImpl runs the statements.
 */
interface OrderDao {
    /**
     * Deletes the rows whose orderId column equals orderId.
     */
    fun deleteOrderById(orderId: String)
}
