/*
 * Builds a row holding an image and a compare switch: the icon is added before the switch, so it
 * comes first. Callers set the icon by resource id and receive only the switch's checked state.
 */
package videoenhance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import ixvelio.app.remove.R

/** The result's quality icon, with the switch that compares the result with the original. */
class QualityOptionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val compare = Switch(context).apply { setText(R.string.video_enhancer_compare) }

    init {
        addView(icon)
        addView(compare)
    }

    fun setQualityIcon(res: Int) = icon.setImageResource(res)

    /**
     * The switch itself is not passed on; the listener gets just the new checked value, whether
     * the user toggled it or code called setChecked.
     */
    fun setOnOptionChangeListener(listener: (Boolean) -> Unit) =
        compare.setOnCheckedChangeListener { _, checked -> listener(checked) }
}
