/*
 * Supplies the Room runtime with the tasks database's open helper, change tracker and DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate that builds the tasks table on first creation
 * and stamps the master table with HASH. On each open, the delegate hands the connection to the
 * invalidation tracker, which is set to watch the tasks table so observed queries rerun after
 * writes. taskDao lazily makes one TaskSource that all callers share.
 */
package database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.video.TaskSource;

/** The implementation Room's builder looks up by name (see {@link TaskDatabase}): schema version 1. */
public final class TaskDatabase_Impl extends TaskDatabase {
    /**
     * Passed as both the identity hash and the legacy hash. RoomOpenHelper compares it with the
     * value stored in room_master_table on open, so a database file stamped with a different value
     * fails that check.
     */
    private static final String HASH = "enhance-video-tasks-1";
    /**
     * taskId is the primary key, so no two rows can share one. Besides taskId, progress is the
     * only NOT NULL column; every other column may hold null.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS `tasks` (`taskId` TEXT NOT NULL, "
            + "`upload_signed_url` TEXT, `local_path` TEXT, `download_signed_url` TEXT, `progress` INTEGER NOT NULL, "
            + "`quality` TEXT, `created_at` INTEGER, `upload_video_at` INTEGER, `upload_video_uuid` TEXT, "
            + "`ai_completed_at` INTEGER, `status` TEXT, PRIMARY KEY(`taskId`))";

    /**
     * Volatile so that the double-checked creation in taskDao publishes a fully built TaskSource
     * to other threads.
     */
    private volatile TaskSource dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version, 1, is the schema version that Room writes to and checks against
        // the database file.
        RoomOpenHelper helper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE);
                // Room's master table, which RoomOpenHelper checks the schema's identity against.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at the fixed id, so creating the tables
                // again overwrites the stamp rather than adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Only the tasks table is dropped; after a destructive recreation, createAllTables
                // builds it again.
                db.execSQL("DROP TABLE IF EXISTS `tasks`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before any query runs through RoomDatabase. The tracker
                // needs the open connection to install its change triggers for the tasks table.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, HASH, HASH);
        // The helper is built through the configured factory, so the file name given to the
        // builder becomes the database file opened here.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(helper).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the tasks table is tracked, so Flows from observe refresh after writes to that
        // table.
        return new InvalidationTracker(this, TABLE);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so every row stays in place.
            beginTransaction();
            db.execSQL("DELETE FROM `tasks`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public TaskDao taskDao() {
        // The first check skips the lock once the DAO exists. The second, under the lock, stops
        // two threads that both saw null from each making a TaskSource.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new TaskSource(this);
                }
            }
        }
        return dao;
    }
}
