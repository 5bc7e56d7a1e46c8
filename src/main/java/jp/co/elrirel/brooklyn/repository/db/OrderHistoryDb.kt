/*
 * Abstract Room database whose only exposed DAO is OrderDao, reached through getOrderDao.
 */
package jp.co.elrirel.brooklyn.repository.db

import androidx.room.RoomDatabase

abstract class OrderHistoryDb : RoomDatabase() {
    abstract fun getOrderDao(): OrderDao

    companion object
}
