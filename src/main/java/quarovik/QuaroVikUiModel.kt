package quarovik

import androidx.annotation.StringRes
import java.io.File

/** What the result screen shows: image or video. */
enum class PhotoBackgroundType {
    IMAGE,
    VIDEO,
}

/** A failed render, with the message that the screen shows. */
data class ResultError(@StringRes val messageRes: Int)

/**
 * The result screen's state: the result shown and the history of results, the loading and error
 * states, and one-shot flags that the screen clears once it has acted on them.
 */
data class QuaroVikUiModel(
    val fallbackPath: String = "",
    val currentImage: File? = null,
    val history: List<File> = emptyList(),
    val isLoading: Boolean = false,
    val error: ResultError? = null,
    val mediaType: PhotoBackgroundType = PhotoBackgroundType.IMAGE,
    val saveCount: Int? = null,
    val showSavedPopup: Boolean = false,
    val imageSaved: Boolean = false,
    val showRefreshTooltip: Boolean = false,
    val shouldClose: Boolean = false,
    val rateLimitSeconds: Long? = null,
)
