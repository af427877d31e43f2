package data

import database.TaskDao
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.flow.Flow

/** The video enhancement tasks the app keeps (Room's task table). */
class VideoRepository(private val dao: TaskDao) {
    fun observe(): Flow<List<EnhanceVideoTask>> = dao.observe()
}
