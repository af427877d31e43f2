package ixvelio.app.remove.norvitra.screen.editor.preview.adjust

import androidx.annotation.StringRes

/** An adjustment of the passport preview: its [value] between [min] and [max]. */
class AdjustOption(
    @StringRes val title: Int,
    @JvmField val min: Float,
    @JvmField val max: Float,
    @JvmField var value: Float,
) {
    /** Told the value's percent of the range when the user moves it. */
    @JvmField var listener: ProgressListener? = null
}

fun interface ProgressListener {
    fun onProgressChanged(progress: Int)
}
