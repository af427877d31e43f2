package ui.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remove.core.ImageRepository
import app.remove.ui.SaveQuality
import ixvelio.app.remove.data.SaveImageResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The Super Erase result page's state: the result [index] of [arguments], before and after. */
class ComparisonViewModel(arguments: SuperEraseArguments, private val imageRepository: ImageRepository, index: Int) : ViewModel() {
    private val result = arguments[index]

    @JvmField val uiState = MutableStateFlow(ComparisonState(result.first, result.second, false))

    @JvmField var saveImageResult: SaveImageResult? = null

    /** Saves the after image to the gallery; once it is there the page says so. */
    fun save() {
        viewModelScope.launch {
            saveImageResult = imageRepository.saveImage(result.second, SaveQuality.NORMAL)
            if (saveImageResult != null) uiState.update { ComparisonState.copy(it, null, null, true, 3) }
        }
    }
}
