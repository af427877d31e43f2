package layout

import android.view.View

/** Sizes the view to the largest [ratio] (width / height) box inside [maxWidth] × [maxHeight], plus [margin] on each side. */
fun View.resizeWithAspectRatio(ratio: Float, maxWidth: Int, maxHeight: Int, margin: Float) {
    val inner = (maxWidth - 2 * margin) to (maxHeight - 2 * margin)
    val width = if (inner.first / inner.second > ratio) inner.second * ratio else inner.first
    val params = layoutParams
    params.width = (width + 2 * margin).toInt()
    params.height = (width / ratio + 2 * margin).toInt()
    layoutParams = params
}
