/*
 * Implements OrderDao for the order_history table on a RoomDatabase. The constructor prepares
 * reusable statements: an insert that replaces any row with the same key, an update matched by key
 * that aborts on a constraint conflict, and three deletes, by order id, by view type and of the
 * whole table. Entity fields become column values through one shared DbConverter for enum-like
 * values, ids and date-times. Booleans are stored as 1 or 0 and nulls as SQL NULL. deleteOrderById
 * acquires its statement, runs it in a transaction and releases it afterwards.
 */
package jp.co.elrirel.brooklyn.repository.db;

import app.order.history.OrderHistoryEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class OrderHistoryDaoImpl implements OrderDao {
    /**
     * Source of the statements and of the transaction calls that deleteOrderById makes.
     */
    private final RoomDatabase database;

    /**
     * INSERT OR REPLACE means inserting an existing key overwrites the whole row instead of
     * failing.
     */
    private final EntityInsertionAdapter<OrderHistoryEntity>
            insertionAdapter;

    /**
     * Both adapters share this one converter, so insert and update write each field as the same
     * column text.
     */
    private final DbConverter converters = new DbConverter();

    /**
     * UPDATE OR ABORT undoes the statement's changes on a constraint violation instead of skipping
     * the row.
     */
    private final EntityDeletionOrUpdateAdapter<OrderHistoryEntity>
            updateAdapter;

    /**
     * SharedSQLiteStatement reuses one compiled statement between acquire and release, so every
     * acquire must be paired with a release.
     */
    private final SharedSQLiteStatement deleteByOrderIdStatement;

    private final SharedSQLiteStatement deleteByViewTypeStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Construction only wires the adapters and statements to the database; none of their SQL is
     * compiled or run here.
     */
    public OrderHistoryDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter =
                new EntityInsertionAdapter<OrderHistoryEntity>(__db) {
                    @Override
                    public String createQuery() {
                        // The column order fixes the parameter indexes in bind: key is 1, viewType
                        // 2 and so on, up to indexInResponse at 18. Reordering a column means
                        // renumbering every bind call below.
                        return "INSERT OR REPLACE INTO `order_history` (`key`,`viewType`,`section`,`sectionCount`,`orderId`,`orderDatabaseId`,`pickupAddress`,`orderStatus`,`orderType`,`cursor`,`isNetPay`,`isElriRelWallet`,`netPayStatus`,`arrivalDateTime`,`bookingDateTime`,`orderedDateTime`,`gatheredDateTime`,`indexInResponse`) VALUES"
                                + " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement statement, OrderHistoryEntity entity) {
                        // Each nullable value is tested first because a null must go through
                        // bindNull. A null key breaks the NOT NULL primary key, and with no
                        // default value SQLite rejects the row even under REPLACE.
                        if (entity.getKey() == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, entity.getKey());
                        }
                        // viewType and section are NOT NULL columns, so a null from toStatusName
                        // or toEnumName makes the row fail the same way a null key does.
                        final String _tmp =
                                OrderHistoryDaoImpl.this.converters.toStatusName(entity.getViewType());
                        if (_tmp == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, _tmp);
                        }
                        final String _tmp_1 =
                                OrderHistoryDaoImpl.this.converters.toEnumName(entity.getSection());
                        if (_tmp_1 == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindString(3, _tmp_1);
                        }
                        // The boxed count is widened to long for bindLong; null stays SQL NULL in
                        // the nullable INTEGER column.
                        if (entity.getSectionCount() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindLong(4, entity.getSectionCount());
                        }
                        // The stored orderId is the text that toIdString returns; a null result is
                        // stored as NULL.
                        final String _tmp_2 =
                                OrderHistoryDaoImpl.this.converters.toIdString(entity.getOrderId());
                        if (_tmp_2 == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindString(5, _tmp_2);
                        }
                        if (entity.getOrderDatabaseId() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, entity.getOrderDatabaseId());
                        }
                        if (entity.getPickupAddress() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, entity.getPickupAddress());
                        }
                        // orderStatus is written through toTypeName and orderType through
                        // toKindName, so reading the rows back depends on how those converters
                        // format their values.
                        final String _tmp_3 =
                                OrderHistoryDaoImpl.this.converters.toTypeName(
                                        entity.getOrderStatus());
                        if (_tmp_3 == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, _tmp_3);
                        }
                        final String _tmp_4 =
                                OrderHistoryDaoImpl.this.converters.toKindName(
                                        entity.getOrderType());
                        if (_tmp_4 == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, _tmp_4);
                        }
                        if (entity.getCursor() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, entity.getCursor());
                        }
                        // The nullable Boolean has three outcomes: null stays NULL, true is 1 and
                        // false is 0. It is unboxed only after the null check, so a null flag
                        // cannot throw here.
                        final Integer _tmp_5;
                        if (entity.isNetPay() == null) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = entity.isNetPay() ? 1 : 0;
                        }
                        if (_tmp_5 == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindLong(11, _tmp_5);
                        }
                        final Integer _tmp_6;
                        if (entity.isElriRelWallet() == null) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = entity.isElriRelWallet() ? 1 : 0;
                        }
                        if (_tmp_6 == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindLong(12, _tmp_6);
                        }
                        final String _tmp_7 =
                                OrderHistoryDaoImpl.this.converters.toCodeString(
                                        entity.getNetPayStatus());
                        if (_tmp_7 == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, _tmp_7);
                        }
                        // All four date-times use formatDateTime, so they share one text format,
                        // and a null result becomes NULL.
                        final String _tmp_8 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getArrivalDateTime());
                        if (_tmp_8 == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, _tmp_8);
                        }
                        final String _tmp_9 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getBookingDateTime());
                        if (_tmp_9 == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmp_9);
                        }
                        final String _tmp_10 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getOrderedDateTime());
                        if (_tmp_10 == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmp_10);
                        }
                        final String _tmp_11 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getGatheredDateTime());
                        if (_tmp_11 == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindString(17, _tmp_11);
                        }
                        // The indexInResponse column takes getSectionPosition and is bound without
                        // a null check, since that column is NOT NULL.
                        statement.bindLong(18, entity.getSectionPosition());
                    }
                };
        this.updateAdapter =
                new EntityDeletionOrUpdateAdapter<OrderHistoryEntity>(__db) {
                    @Override
                    public String createQuery() {
                        // Sets every column, key included, so nulls in the entity replace stored
                        // values rather than leaving them as they were.
                        return "UPDATE OR ABORT `order_history` SET"
                                + " `key` = ?,`viewType` = ?,`section` = ?,`sectionCount` ="
                                + " ?,`orderId` = ?,`orderDatabaseId` = ?,`pickupAddress` ="
                                + " ?,`orderStatus` = ?,`orderType` = ?,`cursor` = ?,`isNetPay` ="
                                + " ?,`isElriRelWallet` = ?,`netPayStatus` = ?,`arrivalDateTime`"
                                + " = ?,`bookingDateTime` = ?,`orderedDateTime` ="
                                + " ?,`gatheredDateTime` = ?,`indexInResponse` = ? WHERE `key` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement statement, OrderHistoryEntity entity) {
                        // Indexes 1 to 18 are bound exactly as in the insert adapter, which keeps
                        // both statements in step with the column list.
                        if (entity.getKey() == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindString(1, entity.getKey());
                        }
                        final String _tmp =
                                OrderHistoryDaoImpl.this.converters.toStatusName(entity.getViewType());
                        if (_tmp == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, _tmp);
                        }
                        final String _tmp_1 =
                                OrderHistoryDaoImpl.this.converters.toEnumName(entity.getSection());
                        if (_tmp_1 == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindString(3, _tmp_1);
                        }
                        if (entity.getSectionCount() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindLong(4, entity.getSectionCount());
                        }
                        final String _tmp_2 =
                                OrderHistoryDaoImpl.this.converters.toIdString(entity.getOrderId());
                        if (_tmp_2 == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindString(5, _tmp_2);
                        }
                        if (entity.getOrderDatabaseId() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, entity.getOrderDatabaseId());
                        }
                        if (entity.getPickupAddress() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, entity.getPickupAddress());
                        }
                        final String _tmp_3 =
                                OrderHistoryDaoImpl.this.converters.toTypeName(
                                        entity.getOrderStatus());
                        if (_tmp_3 == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, _tmp_3);
                        }
                        final String _tmp_4 =
                                OrderHistoryDaoImpl.this.converters.toKindName(
                                        entity.getOrderType());
                        if (_tmp_4 == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, _tmp_4);
                        }
                        if (entity.getCursor() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, entity.getCursor());
                        }
                        final Integer _tmp_5;
                        if (entity.isNetPay() == null) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = entity.isNetPay() ? 1 : 0;
                        }
                        if (_tmp_5 == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindLong(11, _tmp_5);
                        }
                        final Integer _tmp_6;
                        if (entity.isElriRelWallet() == null) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = entity.isElriRelWallet() ? 1 : 0;
                        }
                        if (_tmp_6 == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindLong(12, _tmp_6);
                        }
                        final String _tmp_7 =
                                OrderHistoryDaoImpl.this.converters.toCodeString(
                                        entity.getNetPayStatus());
                        if (_tmp_7 == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, _tmp_7);
                        }
                        final String _tmp_8 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getArrivalDateTime());
                        if (_tmp_8 == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, _tmp_8);
                        }
                        final String _tmp_9 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getBookingDateTime());
                        if (_tmp_9 == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmp_9);
                        }
                        final String _tmp_10 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getOrderedDateTime());
                        if (_tmp_10 == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmp_10);
                        }
                        final String _tmp_11 =
                                OrderHistoryDaoImpl.this.converters.formatDateTime(
                                        entity.getGatheredDateTime());
                        if (_tmp_11 == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindString(17, _tmp_11);
                        }
                        statement.bindLong(18, entity.getSectionPosition());
                        // The 19th parameter is the WHERE key of the row being updated.
                        if (entity.getKey() == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindString(19, entity.getKey());
                        }
                    }
                };
        // Compares the raw orderId column with the bound text.
        this.deleteByOrderIdStatement =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        return "DELETE FROM order_history WHERE orderId = ?";
                    }
                };
        // Removes each row whose viewType column equals the bound value.
        this.deleteByViewTypeStatement =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        return "DELETE FROM order_history WHERE viewType = ?";
                    }
                };
        // Empties the table but keeps its schema and cursor index.
        this.deleteAllStatement =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        return "DELETE FROM order_history";
                    }
                };
    }

    @Override
    public void deleteOrderById(String orderId) {
        // Throws when called inside a coroutine transaction; it runs before acquire, so nothing is
        // left needing release.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = deleteByOrderIdStatement.acquire();
        // A null order id binds NULL, and because orderId = NULL is never true in SQL, that call
        // deletes nothing.
        if (orderId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, orderId);
        }
        // The delete is committed only if setTransactionSuccessful is reached; if
        // executeUpdateDelete throws, endTransaction rolls it back.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // Both calls sit in finally, so they run even when the delete throws. A statement that
            // is never released stays marked in use, and later calls would compile a fresh one
            // each time.
            database.endTransaction();
            deleteByOrderIdStatement.release(statement);
        }
    }
}
