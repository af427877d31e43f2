package retouch

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.remove.core.ImageRepository
import kotlinx.coroutines.flow.MutableStateFlow

/** The passport portrait's retouch: the backend smooths it, and the result is kept as a PNG. */
class RetouchViewModel(
    val retouchApi: RetouchApi,
    val imageRepository: ImageRepository,
) : ViewModel() {
    internal val _state = MutableStateFlow<RetouchState>(RetouchIdle)
    val state get() = _state

    /** The last retouched portrait. */
    var result: Uri? = null
        private set

    fun saveResult(uri: Uri): Uri = uri.also { result = it }
}

sealed class RetouchState

object RetouchIdle : RetouchState()

object RetouchLoading : RetouchState()

/** [uri] is the retouched PNG, null when it could not be written; [maxSize] is the size asked for. */
data class RetouchSuccess(val uri: Uri?, val maxSize: Int) : RetouchState()

data class RetouchError(val maxSize: Int, val error: Throwable) : RetouchState()
