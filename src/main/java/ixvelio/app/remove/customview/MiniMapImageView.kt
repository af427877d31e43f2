package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The small overview beside the remove-background editor's canvas (`mini_map`); the binding holds it
 * as a container (`mainContainer`), so it is a layout around its image.
 */
class MiniMapImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
