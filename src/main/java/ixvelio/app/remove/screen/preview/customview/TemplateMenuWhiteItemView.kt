package ixvelio.app.remove.screen.preview.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/** A template thumbnail drawn small on white (the "template_white" section). */
class TemplateMenuWhiteItemView(context: Context, attrs: AttributeSet?) : TemplateMenuItemView(context, attrs) {
    init {
        binding.overlayView.setBackgroundColor(Color.WHITE)
    }
}
