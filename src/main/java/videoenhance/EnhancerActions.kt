package videoenhance

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import errors.ErrorState
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.editor.ActionCallback
import org.koin.java.KoinJavaComponent
import prefs.PremiumStatus
import rewards.RewardedAdManager
import widgets.SaveButtonState

/**
 * The enhancer screen's collectors and actions: kind 0 shows the downloaded result, 1 follows the
 * task, 2 shows an error's popup; kind 3 closes the screen and 4 plays the loaded videos.
 */
class EnhancerActionHandler(private val activity: VideoEnhancerActivity, private val kind: Int) : FlowCollector<Any?>, () -> Unit {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val result = value as String? ?: return
                val task = activity.viewModel.taskState.stateFlow.value ?: return
                activity.binding.videoView.setVideos(task.localPath!!, result)
                activity.binding.enhanceButton.setState(SaveButtonState.ENABLE)
            }
            1 -> if ((value as EnhanceVideoTask?)?.isResultVideoDownloaded != true) {
                activity.binding.enhanceButton.setState(SaveButtonState.DISABLE)
            }
            else -> (value as ErrorState?)?.let { activity.showErrorState(it) }
        }
    }

    override fun invoke() {
        when (kind) {
            3 -> @Suppress("DEPRECATION") activity.onBackPressed()
            else -> activity.binding.videoView.startPlayer()
        }
    }
}

/** Kind 0: back from a screen the upload sent the user to, it tries again; kind 1: the upload popup's answer. */
class UploadResultListener(private val activity: VideoEnhancerActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult>, FragmentResultListener {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) activity.handleEnhanceState()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val task = result.getParcelable<EnhanceVideoTask>("KEY_TASK")
        if (task == null) {
            activity.viewModel.setError(UploadError())
        } else {
            activity.viewModel.setTask(task)
            activity.viewModel.handleCompletedTask()
        }
    }
}

/** The compare switch: on, the original plays beside the result under the slider. */
class OptionChangeListener(private val activity: VideoEnhancerActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = activity.binding.videoView.setCompare(checked)
}

/** The save button: premium users save the result to the gallery; free users after a rewarded ad. */
class ClickHandler(private val activity: VideoEnhancerActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (PremiumStatus.isPremium()) return save()
        val save: () -> Unit = { save() }
        KoinJavaComponent.get<RewardedAdManager>(RewardedAdManager::class.java).show(activity, ActionCallback(6, save, activity))
    }

    private fun save() {
        activity.lifecycleScope.launch {
            if (activity.viewModel.saveResult()) Toast.makeText(activity, R.string.popup_saved_video_title, Toast.LENGTH_SHORT).show()
        }
    }
}

/** Waits for the screen's task to be completed, then has its result downloaded. */
class ResultVideoDownloader(private val task: EnhanceVideoTask, private val activity: VideoEnhancerActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.taskState.first { it?.taskId == task.taskId && it.isCompleted }
        activity.viewModel.handleCompletedTask()
    }
}
