/*
 * Shows a progress dialog that follows the activity view model's task flow. Each non-null task
 * updates the message. When the task completes or fails, the dialog posts a fragment result and
 * dismisses itself. The dialog can only be shown over VideoEnhancerActivity, since it reads that
 * activity's view model.
 */
package videoenhance

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerActivity
import kotlinx.coroutines.launch

/**
 * Shows the task's upload and processing progress; once the task is completed (or has failed) it
 * answers under its own name with the task under `KEY_TASK` (none on failure) and closes.
 */
class VideoEnhancerUploadDialogFragment : DialogFragment() {
    var task: EnhanceVideoTask? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The user cannot dismiss the dialog, so it closes only after it has posted a result.
        isCancelable = false
        val dialog = AlertDialog.Builder(requireContext()).setMessage(progressText(task?.progress ?: 0)).create()
        // Fails with a ClassCastException under any other activity.
        val viewModel = (requireActivity() as VideoEnhancerActivity).viewModel
        // Collection runs in the fragment's lifecycleScope and ends when the fragment is
        // destroyed.
        lifecycleScope.launch {
            viewModel.taskState.collect { task ->
                if (task == null) return@collect
                dialog.setMessage(progressText(task.progress))
                if (task.isCompleted || task.status == EnhanceVideoTask.STATUS_FAILED) {
                    parentFragmentManager.setFragmentResult(
                        "VideoEnhancerUploadDialogFragment",
                        bundleOf("KEY_TASK" to task.takeIf { it.isCompleted }),
                    )
                    // Allows closing even after the host's state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
        return dialog
    }

    private fun progressText(progress: Int) = getString(R.string.video_enhancer_progress, progress)
}
