/*
 * Renders the enhance-video task list from the view model's task flow, which the list collects as
 * Compose state. Each task becomes a row whose effects load its thumbnail, follow its progress and
 * count down its download window, each into the row's own state. Row state is remembered per task
 * id, and each effect restarts only when its key changes.
 */
package ui.video

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.CoroutineScope

/** The enhanced-video tasks that [viewModel] tracks, in the order it publishes them, and [onNewVideo]'s button. */
@Composable
fun EnhanceVideoTaskList(viewModel: EnhanceVideoViewModel, onNewVideo: () -> Unit = {}) {
    val tasks by viewModel.readOnlyState.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(stringResource(R.string.enhance_video_tasks_title), Modifier.padding(16.dp), style = MaterialTheme.typography.h6)
        Button(onNewVideo, Modifier.padding(horizontal = 16.dp)) { Text(stringResource(R.string.enhance_video_new)) }
        // An empty list still shows the title and the new-video button above this message.
        if (tasks.isEmpty()) Text(stringResource(R.string.enhance_video_tasks_empty), Modifier.padding(16.dp))
        // The index is 0-based, and the row shows index + 1, so the first task reads as 1.
        tasks.forEachIndexed { index, task -> EnhanceVideoTaskItem(task, index) }
    }
}

/**
 * One task: its origin video's first frame, its status (a task not processed yet is resumed, with
 * its progress) and the minutes left to download its result.
 */
@Composable
fun EnhanceVideoTaskItem(task: EnhanceVideoTask, index: Int) {
    // Keyed by taskId, so a row that now shows a different task starts with no thumbnail.
    val origin = remember(task.taskId) { mutableStateOf<Bitmap?>(null) }
    // A changed origin path cancels the running load and starts a new one.
    LaunchedEffect(task.originPath) { OriginBitmapLoader(task, origin).load() }
    // Starts from the task's stored progress, and the starter effect below writes its later values
    // here.
    val progress = remember(task.taskId) { mutableStateOf(task.progress) }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(task.taskId, block = EnhanceVideoStarter(task, progress, null) as suspend CoroutineScope.() -> Unit)
    val minutesLeft = remember(task.taskId) { mutableStateOf(task.timeLeftToDownloadInMinute.toInt()) }
    // Keyed by the whole task, so each new task value restarts the countdown job.
    LaunchedEffect(task) { DownloadCountdownJob(task, minutesLeft).run() }
    Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
        Box(Modifier.size(64.dp).background(Color.DarkGray)) {
            origin.value?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize()) }
        }
        Spacer(Modifier.width(12.dp))
        Column {
            // A null quality shows as an empty string in the title.
            Text(stringResource(R.string.enhance_video_task_title, index + 1, task.quality ?: ""))
            Text(task.status ?: "")
            if (!task.isCompleted) Text(stringResource(R.string.video_enhancer_progress, progress.value))
            Text(stringResource(R.string.enhance_video_minutes_left, minutesLeft.value))
        }
    }
}
