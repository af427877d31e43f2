package app.editor.coroutine

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ops.TensorUtils
import app.remove.core.AppConfigProvider
import coil.Coil
import enhance.FaceComposer
import ixvelio.app.remove.network.model.AdditionFaceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The per-face result chooser of the enhance screen: the chosen result of one face is laid into the
 * current result ([sourceName]) over the configured outline, and the new file is sent on [resultPath].
 */
class FaceMaskViewModel(val appContext: Context) : ViewModel() {
    val imageLoader = Coil.imageLoader(appContext)
    val faceComposer = FaceComposer
    val isProcessing = MutableStateFlow(false)
    val resultPath = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** The faces the backend found, each with its results. */
    var faceResponses: List<AdditionFaceResponse> = emptyList()

    /** The index of the result to lay in, within the face's results. */
    var selectedFaceIndex = 0

    /** The file of the image the face is laid into. */
    var sourceName: String? = null

    /** The outline, in pixels, over which a face fades into the photo. */
    val composeOptions = AppConfigProvider.getAppConfig().enhanceOutlineSize ?: 20

    /** Lays result [index] of the face [holder] names into the current result. */
    fun selectFace(holder: FaceIdHolder, index: Int) = viewModelScope.launch(Dispatchers.IO) {
        selectedFaceIndex = index
        faceMaskCoroutine(this@FaceMaskViewModel, holder)
    }

    companion object {
        /** The face result [base64] as a bitmap; null when it isn't an image. */
        fun loadBitmap(viewModel: FaceMaskViewModel, base64: String): Bitmap? =
            runCatching { TensorUtils.decodeBase64ToBitmapWithContext(viewModel.appContext, base64) }.getOrNull()
    }
}

/** Names the face whose result is chosen. */
class FaceIdHolder(val faceId: Int)
