/*
 * Keeps enhancement tasks in the tasks table of a Room database, written by hand. Each upsert or
 * delete runs in its own transaction through write(), and an upsert binds the task's eleven fields
 * into an INSERT OR REPLACE. Reads hand a RoomSQLiteQuery and a mode number to
 * EnhanceVideoTaskQuery and cast what call() returns to a list or to one task.
 */
package app.video

import androidx.room.EntityInsertionAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import database.TaskDao
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

/** The hand-written Room DAO of the task table; its reads are the [EnhanceVideoTaskQuery] callables. */
class TaskSource(@JvmField val database: TaskDatabase) : TaskDao {
    private val insert = object : EntityInsertionAdapter<EnhanceVideoTask>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tasks` (`taskId`,`upload_signed_url`,`local_path`,`download_signed_url`,`progress`," +
                "`quality`,`created_at`,`upload_video_at`,`upload_video_uuid`,`ai_completed_at`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, task: EnhanceVideoTask) {
            // The order must match the column list above, since value i binds to placeholder i +
            // 1. Progress is widened to Long so that it takes the bindLong branch.
            val values = arrayOf<Any?>(
                task.taskId, task.uploadSignedUrl, task.localPath, task.downloadSignedUrl, task.progress.toLong(), task.quality,
                task.createdAt, task.uploadVideoAt, task.uploadVideoUuid, task.aiCompletedAt, task.status,
            )
            values.forEachIndexed { i, value ->
                when (value) {
                    // Any non-null value that isn't a Long is cast to String, so a field of any
                    // other type would throw a ClassCastException here.
                    null -> stmt.bindNull(i + 1)
                    is Long -> stmt.bindLong(i + 1, value)
                    else -> stmt.bindString(i + 1, value as String)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun observe(): Flow<List<EnhanceVideoTask>> {
        val query = EnhanceVideoTaskQuery(this, RoomSQLiteQuery.acquire(ALL, 0), 1)
        // The flow sends one signal at start, so a collector gets the current list at once, then
        // one more per invalidation of the table. conflate() folds the signals that pile up behind
        // a slow collector into one re-read. awaitClose() removes the observer when collection
        // ends.
        return callbackFlow {
            val observer = object : InvalidationTracker.Observer(TaskDatabase.TABLE) {
                override fun onInvalidated(tables: MutableSet<String>) {
                    trySend(Unit)
                }
            }
            database.invalidationTracker.addObserver(observer)
            trySend(Unit)
            awaitClose { database.invalidationTracker.removeObserver(observer) }
        }.conflate().map { query.call() as List<EnhanceVideoTask> }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAll(): List<EnhanceVideoTask> =
        EnhanceVideoTaskQuery(this, RoomSQLiteQuery.acquire(ALL, 0), 0).call() as List<EnhanceVideoTask>

    override fun get(taskId: String): EnhanceVideoTask? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `tasks` WHERE `taskId` = ?", 1)
        query.bindString(1, taskId)
        return EnhanceVideoTaskQuery(this, query, 2).call() as EnhanceVideoTask?
    }

    override fun upsert(task: EnhanceVideoTask) = write { insert.insert(task) }

    override fun delete(taskId: String) = write {
        database.compileStatement("DELETE FROM `tasks` WHERE `taskId` = ?").use { it.bindString(1, taskId); it.executeUpdateDelete() }
    }

    /**
     * If block throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
     * the change back.
     */
    private fun write(block: () -> Unit) {
        database.beginTransaction()
        try {
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private companion object {
        /**
         * Newest tasks first.
         */
        const val ALL = "SELECT * FROM `tasks` ORDER BY `created_at` DESC"
    }
}
