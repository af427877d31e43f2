package widgets

import android.widget.ImageView
import android.widget.SeekBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Loads a slider's after image into [imageView] and hands [seekbar]'s progress to [callback]; the
 * scroll values are those of the zoom engine when the load was asked for.
 */
class AfterImageLoader(
    val imageView: ImageView,
    val seekbar: SeekBar,
    val scrollOffset: Int,
    val scrollRange: Int,
    val contentWidth: Int,
    val callback: SliderCallback,
) : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)
