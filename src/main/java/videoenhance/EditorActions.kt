package videoenhance

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerActivity
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.editor.ActionCallback
import org.koin.java.KoinJavaComponent
import prefs.PremiumStatus
import rewards.RewardedAdManager

/** Kind 0 closes the editor; kind 1 enhances the video: premium users at once, free users after a rewarded ad. */
class EditorClickHandler(private val activity: VideoEnhancerEditorActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        @Suppress("DEPRECATION")
        if (kind == 0) return activity.onBackPressed()
        if (activity.viewModel.videoPath == null) return
        if (PremiumStatus.isPremium()) return activity.startProcessingJob()
        val process: () -> Unit = { activity.startProcessingJob() }
        KoinJavaComponent.get<RewardedAdManager>(RewardedAdManager::class.java).show(activity, ActionCallback(7, process, activity))
    }
}

/** Loads the video [uri] into the trimmer. */
class EditorVideoLoader(private val activity: VideoEnhancerEditorActivity, private val uri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val (path, duration) = activity.viewModel.loadVideo(uri) ?: return
        activity.binding.trimmer.setVideo(path, duration)
    }
}

/** Creates the enhancement task of the trimmed range, then hands it to the enhancer screen in place of the editor. */
class EnhancementTask(private val activity: VideoEnhancerEditorActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trimmer = activity.binding.trimmer
        val task = activity.viewModel.createTask(trimmer.startMs, trimmer.endMs) ?: return
        activity.startActivity(Intent(activity, VideoEnhancerActivity::class.java).putExtra("KEY_TASK", task))
        activity.finish()
    }
}

/** Kind 0: a video picked from the gallery is loaded; kind 1: back from a screen the action sent the user to, it runs again. */
class EditorResultListener(private val activity: VideoEnhancerEditorActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data?.data
        when {
            kind == 0 && data != null -> activity.lifecycleScope.launch(block = EditorVideoLoader(activity, data))
            kind == 1 -> activity.startProcessingJob()
        }
    }
}
