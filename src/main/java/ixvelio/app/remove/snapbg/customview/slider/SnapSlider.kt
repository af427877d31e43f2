package ixvelio.app.remove.snapbg.customview.slider

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.Slider

/** The layer editor's adjustment slider: -100..100, 0 in the middle leaving the layer as it is. */
class SnapSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs) {
    init {
        valueFrom = -100f
        valueTo = 100f
        value = 0f
    }
}
