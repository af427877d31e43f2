package app.editor3

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The remove text / wires screen's own steps, which its file calls as members of its editor.

/** The remove button's mode: erase the mask found. */
const val MODE_ROD = 1

/** The remove button: erases the mask found on the backend ([EraseObjectCoroutine]). */
fun RemoveWireTextActivity.send(mode: Int) {
    if (mode == MODE_ROD) viewModel.viewModelScope.launch { EraseObjectCoroutine(viewModel) }
}

/** Holding the compare button hides the edited photo, so the original under it shows. */
fun RemoveWireTextActivity.onPreviewTouch(event: MotionEvent): Boolean {
    when (event.action) {
        MotionEvent.ACTION_DOWN -> binding.imageView.visibility = View.INVISIBLE
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> binding.imageView.visibility = View.VISIBLE
    }
    return true
}

/** Back on the top bar closes the loading popup the screen may show. */
fun RemoveWireTextActivity.dismissWarningDialog() = hideLoading()

fun RemoveWireTextActivity.setLoadingText(text: String) = showLoading(text)

fun RemoveWireTextActivity.clearLoadingText() = hideLoading()

/** The exported photo is the tool's result: it goes back to the preview. */
fun RemoveWireTextActivity.updateExportUri(uri: android.net.Uri, tool: String) = finishWithResult(uri, tool)

fun LifecycleOwner.repeatOnStarted(block: suspend CoroutineScope.() -> Unit) = com.facebook.internal.repeatOnStarted(this, block)

/**
 * The screen's done step (BaseEditorActivity's done runs setUpEditor): lays the erased areas over the
 * full-size photo for export ([LoadResultPreviewCoroutine]), which the screen then hands back.
 */
suspend fun RemoveWireTextViewModel.detect() = LoadResultPreviewCoroutine(this)
