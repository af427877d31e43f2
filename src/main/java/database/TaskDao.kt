package database

import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.flow.Flow

/** The task table's queries. Calls other than [observe] block: run them off the main thread. */
interface TaskDao {
    /** Every task, newest first, again after each change of the table. */
    fun observe(): Flow<List<EnhanceVideoTask>>

    fun getAll(): List<EnhanceVideoTask>

    fun get(taskId: String): EnhanceVideoTask?

    fun upsert(task: EnhanceVideoTask)

    fun delete(taskId: String)
}
