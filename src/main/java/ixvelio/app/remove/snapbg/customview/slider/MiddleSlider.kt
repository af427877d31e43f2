/*
 * A Material slider set to -100..100 and starting at 0, which forwards each value change, and
 * whether the user made it, to every function in changeListeners.
 */
package ixvelio.app.remove.snapbg.customview.slider

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.Slider

/** A slider centred on zero (-100..100) whose listeners are held in [changeListeners]. */
class MiddleSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs) {
    val changeListeners = mutableListOf<(MiddleSlider, Float, Boolean) -> Unit>()

    init {
        valueFrom = -100f
        valueTo = 100f
        value = 0f
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // called.
        addOnChangeListener { _, value, fromUser -> changeListeners.toList().forEach { it(this, value, fromUser) } }
    }
}
