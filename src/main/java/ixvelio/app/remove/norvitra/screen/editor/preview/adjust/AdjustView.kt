/*
 * Shows one adjustment at a time: select points the slider at the option's range and value and
 * gives the option a listener that writes its title, formatted with a percent, into the label
 * above the slider. Calling it again replaces the option and listener.
 */
package ixvelio.app.remove.norvitra.screen.editor.preview.adjust

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ixvelio.app.remove.customview.slider.SnapSlider
import android.widget.TextView

/** The preview's adjustment: the selected option's name and percent over its slider. */
class AdjustView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val label = TextView(context)
    val slider = SnapSlider(context, null)
    private var selected: AdjustOption? = null

    init {
        orientation = VERTICAL
        addView(label)
        addView(slider)
    }

    fun getSelectedItem(): AdjustOption? = selected

    fun select(option: AdjustOption) {
        selected = option
        option.listener = ProgressListener { label.text = context.getString(option.title, it) }
        slider.valueFrom = option.min
        slider.valueTo = option.max
        slider.value = option.value
        // Fills the label at once. Percent of the range: min 0, max 2, value 0.5 gives 25. If min
        // equals max, the result is NaN, which toInt makes 0.
        option.listener?.onProgressChanged(((option.value - option.min) / (option.max - option.min) * 100).toInt())
    }
}
