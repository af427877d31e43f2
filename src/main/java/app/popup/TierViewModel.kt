package app.popup

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The tier chosen in the tier popup: 0 silver, 1 gold, 2 platinum; null until one is tapped. */
class TierViewModel : ViewModel() {
    val selectedTier = MutableStateFlow<Int?>(null)
}
