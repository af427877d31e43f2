package ixvelio.app.remove.snapbg.screen.removebg

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.editor2.BaseActivity
import app.weldabex.RemoveBackgroundContinuation
import com.facebook.internal.collectWhileStarted
import errors.ErrorState
import errors.ServerError
import ixvelio.app.remove.snapbg.screen.home.SnapBGRemoveBackgroundItem
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import removebg.editor.RemoveBackgroundViewModel

/**
 * Finds the subject of the photo given as the Intent's data (or of the cut-out given as "data", a
 * [RemovedImageData]) and cuts it out through the backend. Returns RESULT_OK with "data" = the
 * [RemovedImageData] of the cut-out; a failure shows the error popup, which closes the screen.
 */
class DetectAndRemoveBackgroundActivity : BaseActivity() {
    override val viewModel: RemoveBackgroundViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data ?: intent.getParcelableExtra<RemovedImageData>("data")?.objecturi
        if (uri == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            viewModel.viewModelScope.launch {
                runCatching { RemoveBackgroundContinuation(viewModel, SnapBGRemoveBackgroundItem(uri)).run() }
                    .onFailure { handleError(ServerError(it.message)) }
            }
        }
    }

    override fun observeViewModel() {
        collectWhileStarted(viewModel.detected, this) { detected ->
            val data = viewModel.removedImage.value
            if (detected && data != null) {
                setResult(RESULT_OK, Intent().putExtra("data", data))
                finish()
            }
        }
    }

    override fun onErrorDismissed(errorState: ErrorState) {
        finish()
    }
}
