package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import com.otaliastudios.zoom.ZoomLayout

/** The zoom and pan layer of the before/after slider. */
class SnapZoomLayout(context: Context, attrs: AttributeSet?) : ZoomLayout(context, attrs)
