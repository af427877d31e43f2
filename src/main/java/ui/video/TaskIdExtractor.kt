/*
 * Maps a task to a key: TaskId returns its taskId, while NullMapper, or any kind other than 0,
 * returns null for every task.
 */
package ui.video

import ixvelio.app.remove.network.model.EnhanceVideoTask

class TaskIdExtractor(private val kind: Int) : (EnhanceVideoTask) -> Any? {
    override fun invoke(task: EnhanceVideoTask): Any? = when (kind) {
        0 -> task.taskId
        else -> null
    }

    companion object {
        val TaskId = TaskIdExtractor(0)
        val NullMapper = TaskIdExtractor(1)
    }
}
