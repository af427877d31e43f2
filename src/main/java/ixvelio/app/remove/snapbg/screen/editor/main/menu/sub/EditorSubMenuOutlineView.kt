/*
 * Lets the user turn a layer's outline on or off and edit its color, size and blur, and reports
 * each change through callback together with the layer item. setItem loads an item. An item that
 * already has an outline is shown without being reported, while one with none gets a default
 * outline that is shown and reported at once. Every control builds a new outline from
 * currentOutline, or from baseOutline while the current one is none, and passes it to setOutline.
 * setOutline stores the outline and calls callback only when it really changed. showOutline only
 * writes the controls, and the slider listeners ignore those writes because they act on user
 * changes only.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.SliderPanelBinding
import bindings.SubMenuHeaderBinding
import clickutils.onClick
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import kotlin.math.min
import layeritems.EditorMenuLayerItem
import numberutils.clamp
import numberutils.toColorHex
import outlineutils.isNone
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.customview.ColorCallback
import ixvelio.app.remove.snapbg.customview.ColorEpoxyController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerOutline
import viewutils.ViewFinder

class EditorSubMenuOutlineView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    val binding: SliderPanelBinding
    /**
     * Starting point for edits while currentOutline is none, and the color used by restoreOutline
     * when no color is selected.
     */
    private var baseOutline = LayerOutline.Default
    /**
     * Holds the last outline given to setOutline or setItemNormal; it starts as none, so the first
     * edit copies baseOutline.
     */
    private var currentOutline = LayerOutline.None
    var callback: ((EditorMenuLayerItem, LayerOutline) -> Unit)? = null
    private val colorEpoxyController by lazy {
        ColorEpoxyController(
            editController = false,
            showColorPicker = false
        )
    }
    /**
     * setOutline reads this whenever it invokes a non-null callback, so setItem must run before
     * any control change can report; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputItem: EditorMenuLayerItem

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_outline, this)
        // Looks up the inflated views; missingId names the first one that is absent.
        var missingId = R.id.rv_color
        // Each lookup leaves the block with null as soon as a view is absent, so the binding is
        // built only when all five views are found, and missingId then holds the ID that failed.
        val found = run bind@{
            val rvColor = ViewFinder.findChildViewById(R.id.rv_color, this) as EpoxyRecyclerView?
                ?: return@bind null
            missingId = R.id.scroller
            val scroller = ViewFinder.findChildViewById(R.id.scroller, this) as NestedScrollView?
                ?: return@bind null
            missingId = R.id.slider_blur
            val sliderBlur = ViewFinder.findChildViewById(R.id.slider_blur, this) as Slider?
                ?: return@bind null
            missingId = R.id.slider_size
            val sliderSize = ViewFinder.findChildViewById(R.id.slider_size, this) as Slider?
                ?: return@bind null
            missingId = R.id.view_top
            val viewTop: View = ViewFinder.findChildViewById(R.id.view_top, this)
                ?: return@bind null
            SliderPanelBinding(
                this, rvColor, scroller, sliderBlur, sliderSize, SubMenuHeaderBinding.bind(viewTop)
            )
        }
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(missingId)
        )

        binding.viewTop.titleText.text = context.getString(R.string.edit_layer_add_outline_title)
        binding.rvColor.run {
            setItemSpacingDp(8)
            setController(colorEpoxyController)
        }
        colorEpoxyController.setCallbacks(
            object : ColorCallback {
                override fun onColorSelected(hexColor: String) {
                    // The color, size and blur handlers each copy the current outline (or
                    // baseOutline when it is none) and replace only their own field.
                    setOutline(editableOutline().copy(color = Color.parseColor(hexColor)))
                }

                override fun onColorPicked(color: Int) {
                    setOutline(editableOutline().copy(color = color))
                }

                override fun addColor() {
                }
            }
        )
        // Reset puts the default outline on the controls and reports it.
        binding.viewTop.btnReset.onClick {
            showOutline(LayerOutline.Default)
            setOutline(LayerOutline.Default)
        }
        // The fromUser check keeps the programmatic writes in showOutline from feeding back into
        // setOutline; the float value is truncated, so 12.9 becomes size 12.
        binding.sliderSize.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) setOutline(
                editableOutline().copy(size = slider.value.toInt())
            )
        }
        binding.sliderBlur.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) setOutline(
                editableOutline().copy(blur = slider.value.toInt())
            )
        }
        // The switch has already flipped when the click arrives: turning it on rebuilds the
        // outline from the sliders and the selected color, and turning it off reports none.
        binding.viewTop.switchOnOff.onClick {
            if (binding.viewTop.switchOnOff.isChecked) {
                restoreOutline()
            } else {
                setOutline(LayerOutline.None)
            }
        }
    }

    private fun editableOutline(): LayerOutline {
        return if (currentOutline.isNone()) baseOutline else currentOutline
    }

    private fun setDefaultItemIfInputNone(item: EditorMenuLayerItem) {
        // A text layer gets a third of its text size, capped at 8: text size 30 gives min(8, 10) =
        // 8, and text size 12 gives 4.
        val outline = if (item is EditorMenuTextItem) {
            LayerOutline.Default.copy(
                size = min(8, item.textItem.textSize.toInt() / 3)
            )
        } else {
            LayerOutline.Default
        }
        // inputItem is replaced before setOutline runs, so the callback receives the item that
        // already carries the new outline.
        inputItem = item.copyLayer(outline = outline)
        showOutline(outline)
        setOutline(outline)
    }

    private fun setItemNormal(item: EditorMenuLayerItem) {
        // Assigned directly instead of through setOutline, so loading an item that already has an
        // outline reports nothing.
        inputItem = item
        currentOutline = item.outline
        showOutline(currentOutline)
    }

    fun setOutline(outline: LayerOutline) {
        // Switching between two "none" outlines is not reported.
        val shouldNotify = !currentOutline.isNone() || !outline.isNone()
        // From none to Default is reported; an outline equal to the current one is not, yet
        // currentOutline is overwritten in every case.
        val shouldUpdate = currentOutline != outline && shouldNotify
        currentOutline = outline
        if (shouldUpdate) {
            callback?.invoke(inputItem, outline)
        }
    }

    fun showOutline(outline: LayerOutline) {
        binding.viewTop.switchOnOff.isChecked = !outline.isNone()
        binding.sliderBlur.value = outline.blur.clamp(0f, 100f)
        binding.sliderSize.value = outline.size.clamp(0f, 100f)
        // For none the color selection is left alone, so the previous swatch stays selected and
        // restoreOutline can reuse it.
        if (!outline.isNone()) {
            colorEpoxyController.setSelectedItem(outline.color.toColorHex())
        }
    }

    fun setDoneClickListener(listener: (View) -> Unit) {
        binding.viewTop.btnDone.onClick { listener.invoke(this@EditorSubMenuOutlineView) }
    }

    fun setItem(menuItem: EditorMenuLayerItem) {
        if (!menuItem.outline.isNone()) {
            setItemNormal(menuItem)
        } else {
            setDefaultItemIfInputNone(menuItem)
        }
    }

    fun restoreOutline() {
        binding.viewTop.switchOnOff.isChecked = true
        val colorHex = colorEpoxyController.getSelectedItem()
        // With sliders at size 5 and blur 20 and a swatch selected, the result is baseOutline with
        // those three fields replaced; with no swatch selected, baseOutline's color is kept.
        val color = colorHex?.let { Color.parseColor(it) } ?: baseOutline.color
        val updated = baseOutline.copy(
            size = binding.sliderSize.value.toInt(),
            blur = binding.sliderBlur.value.toInt(),
            color = color
        )
        setOutline(updated)
    }
}
