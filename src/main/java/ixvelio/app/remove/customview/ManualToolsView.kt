package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import bindings.ToolItem
import com.google.android.material.slider.Slider
import listeners.SliderChangeListener
import ixvelio.app.remove.R

/**
 * The manual tools of the remove-object screen: brush, lasso and restore (one is current, shown
 * selected; brush at first), and the brush size slider.
 */
class ManualToolsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** The brush button, which the screen clicks to go back to brushing. */
    @JvmField val toolsBinding: ToolItem

    /** Told of each brush size change: true, then the size (1 to 100). */
    @JvmField var sliderListener: ((Boolean, Int) -> Unit)? = null

    /** Told the tool the user picks: 0 brush, 1 lasso, 2 restore. */
    var onModeSelected: ((Int) -> Unit)? = null

    private val buttons: List<ImageView>

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.manual_tools_view, this)
        val brush = findViewById<ImageView>(R.id.manual_brush)!!
        buttons = listOf(brush, findViewById<ImageView>(R.id.manual_lasso)!!, findViewById<ImageView>(R.id.manual_restore)!!)
        toolsBinding = ToolItem(brush)
        buttons.forEachIndexed { mode, button -> button.setOnClickListener { selectMode(mode) } }
        brush.isSelected = true
        findViewById<Slider>(R.id.manual_brush_size)!!.addOnChangeListener(SliderChangeListener(this, 0))
    }

    private fun selectMode(mode: Int) {
        buttons.forEachIndexed { index, button -> button.isSelected = index == mode }
        onModeSelected?.invoke(mode)
    }
}
