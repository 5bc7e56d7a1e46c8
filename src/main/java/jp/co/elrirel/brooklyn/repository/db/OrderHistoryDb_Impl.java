/*
 * Backs OrderHistoryDb with a single order_history table and hands out its OrderDao.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates the schema
 * and passes create, open and destructive-migration events on to every registered callback. The
 * helper is then wrapped by the configured SQLite open-helper factory. The invalidation tracker
 * watches order_history, and clearAllTables empties that table and compacts the file. getOrderDao
 * builds the DAO lazily and hands back that same instance on later calls.
 */
package jp.co.elrirel.brooklyn.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class OrderHistoryDb_Impl extends OrderHistoryDb {
    /**
     * volatile, so the unlocked first read in getOrderDao sees a fully built instance published by
     * another thread.
     */
    private volatile OrderDao orderHistoryDaoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views both maps stay empty, and order_history is the one table
        // whose writes notify observers.
        HashMap<String, String> shadowTableMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTableMap, viewTables, "order_history");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper openHelper =
                new RoomOpenHelper(
                        config,
                        new RoomOpenHelper.Delegate(1) {
                            @Override
                            public void createAllTables(SupportSQLiteDatabase _db) {
                                // key, viewType, section and indexInResponse are NOT NULL and the
                                // rest accept NULL. Column types and nullability must agree with
                                // onValidateSchema and with the DAO's bind order.
                                _db.execSQL(
                                        "CREATE TABLE IF NOT EXISTS `order_history` (`key` TEXT NOT"
                                                + " NULL, `viewType` TEXT NOT NULL, `section` TEXT"
                                                + " NOT NULL, `sectionCount` INTEGER, `orderId`"
                                                + " TEXT, `orderDatabaseId` TEXT, `pickupAddress`"
                                                + " TEXT, `orderStatus` TEXT, `orderType` TEXT,"
                                                + " `cursor` TEXT, `isNetPay` INTEGER,"
                                                + " `isElriRelWallet` INTEGER, `netPayStatus`"
                                                + " TEXT, `arrivalDateTime` TEXT, `bookingDateTime`"
                                                + " TEXT, `orderedDateTime` TEXT, `gatheredDateTime`"
                                                + " TEXT, `indexInResponse` INTEGER NOT NULL,"
                                                + " PRIMARY KEY(`key`))");
                                // onValidateSchema expects exactly this non-unique index on
                                // cursor, so changing one without the other makes validation fail.
                                _db.execSQL(
                                        "CREATE INDEX IF NOT EXISTS"
                                            + " `index_order_history_cursor` ON `order_history`"
                                            + " (`cursor`)");
                                // RoomOpenHelper checks the identity hash stored in this table
                                // when the database opens, and a mismatch is treated as a schema
                                // change.
                                _db.execSQL(
                                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                                );
                                // Writes the same hash string that is passed to the RoomOpenHelper
                                // constructor below; the two must stay identical.
                                _db.execSQL(
                                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0252b88494e564d5c3276ccad2ef0b51')"
                                );
                            }

                            @Override
                            public void dropAllTables(SupportSQLiteDatabase _db) {
                                // The table is dropped first, and then each registered callback
                                // receives onDestructiveMigration on the emptied database.
                                _db.execSQL("DROP TABLE IF EXISTS `order_history`");
                                if (OrderHistoryDb_Impl.this.mCallbacks != null) {
                                    // mCallbacks is null when no callback was registered, hence
                                    // the guard; the size is read once before the loop.
                                    int _size = OrderHistoryDb_Impl.this.mCallbacks.size();
                                    for (int _i = 0; _i < _size; _i++) {
                                        (OrderHistoryDb_Impl.this.mCallbacks
                                                        .get(_i))
                                                .onDestructiveMigration(_db);
                                    }
                                }
                            }

                            @Override
                            protected void onCreate(SupportSQLiteDatabase _db) {
                                // Runs after createAllTables on a newly created file, so callbacks
                                // see the finished schema.
                                if (OrderHistoryDb_Impl.this.mCallbacks != null) {
                                    int _size = OrderHistoryDb_Impl.this.mCallbacks.size();
                                    for (int _i = 0; _i < _size; _i++) {
                                        (OrderHistoryDb_Impl.this.mCallbacks
                                                        .get(_i))
                                                .onCreate(_db);
                                    }
                                }
                            }

                            @Override
                            public void onOpen(SupportSQLiteDatabase _db) {
                                // mDatabase and the invalidation tracker are set up on this
                                // connection before the callbacks run, so work they start on this
                                // database finds it ready.
                                OrderHistoryDb_Impl.this.mDatabase = _db;
                                OrderHistoryDb_Impl.this.internalInitInvalidationTracker(_db);
                                if (OrderHistoryDb_Impl.this.mCallbacks != null) {
                                    int _size = OrderHistoryDb_Impl.this.mCallbacks.size();
                                    for (int _i = 0; _i < _size; _i++) {
                                        (OrderHistoryDb_Impl.this.mCallbacks
                                                        .get(_i))
                                                .onOpen(_db);
                                    }
                                }
                            }

                            @Override
                            public void onPostMigrate(SupportSQLiteDatabase _db) {}

                            @Override
                            public void onPreMigrate(SupportSQLiteDatabase _db) {
                                // Removes any FTS sync triggers before a migration runs, so they
                                // do not fire while tables change.
                                DBUtil.dropFtsSyncTriggers(_db);
                            }

                            @Override
                            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                                // Describes the expected table. Each Column gives its name, type,
                                // NOT NULL flag, primary-key position (1 for key, 0 for the rest),
                                // default value and the source of its definition. The 18 entries
                                // match the 18 columns created above.
                                final HashMap<String, TableInfo.Column> _columnsOrderHistory = new HashMap<>(18);
                                _columnsOrderHistory.put(
                                        "key",
                                        new TableInfo.Column(
                                                "key", "TEXT", true, 1, null, 1));
                                // viewType and section are required text, matching NOT NULL in
                                // createAllTables; a file whose columns allow NULL here fails the
                                // comparison.
                                _columnsOrderHistory.put(
                                        "viewType",
                                        new TableInfo.Column(
                                                "viewType",
                                                "TEXT",
                                                true,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "section",
                                        new TableInfo.Column(
                                                "section",
                                                "TEXT",
                                                true,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "sectionCount",
                                        new TableInfo.Column(
                                                "sectionCount",
                                                "INTEGER",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "orderId",
                                        new TableInfo.Column(
                                                "orderId", "TEXT", false, 0, null, 1));
                                _columnsOrderHistory.put(
                                        "orderDatabaseId",
                                        new TableInfo.Column(
                                                "orderDatabaseId",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "pickupAddress",
                                        new TableInfo.Column(
                                                "pickupAddress",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "orderStatus",
                                        new TableInfo.Column(
                                                "orderStatus",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "orderType",
                                        new TableInfo.Column(
                                                "orderType",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "cursor",
                                        new TableInfo.Column(
                                                "cursor", "TEXT", false, 0, null, 1));
                                _columnsOrderHistory.put(
                                        "isNetPay",
                                        new TableInfo.Column(
                                                "isNetPay",
                                                "INTEGER",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "isElriRelWallet",
                                        new TableInfo.Column(
                                                "isElriRelWallet",
                                                "INTEGER",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "netPayStatus",
                                        new TableInfo.Column(
                                                "netPayStatus",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "arrivalDateTime",
                                        new TableInfo.Column(
                                                "arrivalDateTime",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "bookingDateTime",
                                        new TableInfo.Column(
                                                "bookingDateTime",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "orderedDateTime",
                                        new TableInfo.Column(
                                                "orderedDateTime",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "gatheredDateTime",
                                        new TableInfo.Column(
                                                "gatheredDateTime",
                                                "TEXT",
                                                false,
                                                0,
                                                null,
                                                1));
                                _columnsOrderHistory.put(
                                        "indexInResponse",
                                        new TableInfo.Column(
                                                "indexInResponse",
                                                "INTEGER",
                                                true,
                                                0,
                                                null,
                                                1));
                                // No foreign keys are declared, and the single index is non-unique
                                // and covers cursor alone.
                                final HashSet<TableInfo.ForeignKey> _foreignKeysOrderHistory = new HashSet<>(0);
                                final HashSet<TableInfo.Index> _indicesOrderHistory = new HashSet<>(1);
                                _indicesOrderHistory.add(
                                        new TableInfo.Index(
                                                "index_order_history_cursor",
                                                false,
                                                Arrays.asList("cursor")));
                                final TableInfo _infoOrderHistory =
                                        new TableInfo(
                                                "order_history",
                                                _columnsOrderHistory,
                                                _foreignKeysOrderHistory,
                                                _indicesOrderHistory);
                                // Reads the actual layout from the open file and compares it with
                                // the expected one, so any difference in a column's type,
                                // nullability or key position, or in the indices, fails the check.
                                final TableInfo _existingOrderHistory = TableInfo.read(_db, "order_history");
                                if (!_infoOrderHistory.equals(_existingOrderHistory)) {
                                    // RoomOpenHelper throws with this expected-versus-found
                                    // message instead of opening a table that does not match.
                                    return new RoomOpenHelper.ValidationResult(
                                            false,
                                            "order_history(jp.co.elrirel.brooklyn.repository.model.order_history.OrderHistoryEntity).\n"
                                                    + " Expected:\n"
                                                    + _infoOrderHistory
                                                    + "\n"
                                                    + " Found:\n"
                                                    + _existingOrderHistory);
                                }
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        },
                        "0252b88494e564d5c3276ccad2ef0b51",
                        "7b5f50078f91225d30e0f369755dc2ed");
        // The Room helper becomes the callback of a plain SQLite configuration under the
        // configured file name, so each open, create or upgrade passes through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .name(config.name)
                        .callback(openHelper)
                        .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Rejects a call from the main thread unless the configuration allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete is committed only if setTransactionSuccessful is reached before
            // endTransaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `order_history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes logged pages back into the main file. VACUUM then
            // reclaims the space the delete freed, but SQLite refuses it inside a transaction,
            // hence the inTransaction check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public OrderDao getOrderDao() {
        // Double-checked locking: once the DAO exists the lock is skipped, and the second null
        // check inside the lock stops two racing threads from each building an instance.
        if (orderHistoryDaoInstance != null) {
            return orderHistoryDaoInstance;
        } else {
            synchronized (this) {
                if (orderHistoryDaoInstance == null) {
                    orderHistoryDaoInstance = new OrderHistoryDaoImpl(this);
                }
                return orderHistoryDaoInstance;
            }
        }
    }
}
