package database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import java.io.File

/**
 * The app's Room database of video enhancement tasks (one table, `tasks`). No Room annotation
 * processor runs in this Maven build, so its implementation, [TaskDatabase_Impl], and the DAO,
 * app.video.TaskSource, are written by hand on the Room runtime, the way the processor writes them.
 */
abstract class TaskDatabase : RoomDatabase() {
    abstract fun taskDao(): TaskDao

    companion object {
        const val TABLE = "tasks"

        fun build(context: Context): TaskDatabase =
            Room.databaseBuilder(context, TaskDatabase::class.java, "enhance_video_tasks.db").build()

        /** The folder of the tasks' videos: the trimmed ones sent and the enhanced ones received. */
        fun videoDir(context: Context): File = File(context.filesDir, "enhance_video").apply { mkdirs() }
    }
}
