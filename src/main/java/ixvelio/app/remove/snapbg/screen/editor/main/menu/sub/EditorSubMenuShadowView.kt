/*
 * Lets the user pick a shadow preset and edit its color, intensity, blur, distance and direction,
 * and reports each change through callback with the layer item. setItem loads an item. An item
 * with a shadow is shown silently, while one without gets the below-right preset, which is shown
 * and reported through applyShadow. Preset icons, reset and the switch all go through applyShadow,
 * which writes the controls with showShadow and then stores and reports the shadow with setShadow.
 * The color and slider handlers copy editableShadow with one field changed, and commit rebuilds a
 * shadow from the controls' current values.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.BrushPanelBinding
import bindings.SubMenuHeaderBinding
import clickutils.onClick
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import layeritems.EditorMenuLayerItem
import numberutils.clamp
import numberutils.toColorHex
import shadowutils.isNone
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.customview.ColorCallback
import ixvelio.app.remove.snapbg.customview.ColorEpoxyController
import ixvelio.app.remove.snapbg.customview.slider.MiddleSlider
import ixvelio.app.remove.snapbg.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow
import viewutils.ViewFinder

class EditorSubMenuShadowView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    val binding: BrushPanelBinding
    private val colorEpoxyController by lazy {
        ColorEpoxyController(
            editController = false,
            showColorPicker = false
        )
    }
    /**
     * Both are lateinit and assigned in init after the views are bound. The handlers read
     * currentShadow, so they are registered only after that assignment.
     */
    private lateinit var baseShadow: LayerShadow
    private lateinit var currentShadow: LayerShadow
    var callback: ((EditorMenuLayerItem, LayerShadow) -> Unit)? = null
    /**
     * setShadow reads this whenever it invokes a non-null callback, so setItem must run before any
     * control change can report; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var inputItem: EditorMenuLayerItem

    private fun setDefaultItemIfInputNone(item: EditorMenuLayerItem) {
        val shadow = if (item is EditorMenuTextItem) {
            // Text layers get the below-right preset with distance 10; other layers get the preset
            // unchanged.
            LayerShadow.BelowRight.copy(distance = 10f)
        } else {
            LayerShadow.BelowRight
        }
        // inputItem carries the new shadow before applyShadow runs, so the callback receives the
        // updated item.
        this.inputItem = item.copyLayer(shadow = shadow)
        applyShadow(inputItem.shadow)
    }

    private fun setItemNormal(item: EditorMenuLayerItem) {
        this.inputItem = item
        // Assigned directly instead of through setShadow, so loading an item that already has a
        // shadow reports nothing.
        this.currentShadow = item.shadow
        val toc = item.shadow
        showShadow(toc)
    }

    /**
     * The controls are written first. Their listeners skip these non-user changes, so only
     * setShadow reports, and it reports once.
     */
    fun applyShadow(shadow: LayerShadow) {
        showShadow(shadow)
        setShadow(shadow)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_shadow, this)
        // Looks up the inflated views; missingId names the first one that is absent.
        var missingId = R.id.ic_shadow_below
        // Each lookup leaves the block with null as soon as a view is absent, so the binding is
        // built only when all eleven views are found, and missingId then holds the ID that failed.
        val found = run bind@{
            val icShadowBelow = ViewFinder.findChildViewById(R.id.ic_shadow_below, this) as ImageView?
                ?: return@bind null
            missingId = R.id.ic_shadow_below_left
            val icShadowBelowLeft = ViewFinder.findChildViewById(R.id.ic_shadow_below_left, this) as ImageView?
                ?: return@bind null
            missingId = R.id.ic_shadow_below_right
            val icShadowBelowRight = ViewFinder.findChildViewById(R.id.ic_shadow_below_right, this) as ImageView?
                ?: return@bind null
            missingId = R.id.ic_shadow_right
            val icShadowRight = ViewFinder.findChildViewById(R.id.ic_shadow_right, this) as ImageView?
                ?: return@bind null
            missingId = R.id.rv_color
            val rvColor = ViewFinder.findChildViewById(R.id.rv_color, this) as EpoxyRecyclerView?
                ?: return@bind null
            missingId = R.id.scroller
            val scroller = ViewFinder.findChildViewById(R.id.scroller, this) as NestedScrollView?
                ?: return@bind null
            missingId = R.id.slider_blur
            val sliderBlur = ViewFinder.findChildViewById(R.id.slider_blur, this) as Slider?
                ?: return@bind null
            missingId = R.id.slider_direction
            val sliderDirection = ViewFinder.findChildViewById(R.id.slider_direction, this) as MiddleSlider?
                ?: return@bind null
            missingId = R.id.slider_distance
            val sliderDistance = ViewFinder.findChildViewById(R.id.slider_distance, this) as Slider?
                ?: return@bind null
            missingId = R.id.slider_intensity
            val sliderIntensity = ViewFinder.findChildViewById(R.id.slider_intensity, this) as Slider?
                ?: return@bind null
            missingId = R.id.view_top
            val viewTop: View = ViewFinder.findChildViewById(R.id.view_top, this)
                ?: return@bind null
            BrushPanelBinding(
                this, icShadowBelow, icShadowBelowLeft, icShadowBelowRight, icShadowRight,
                rvColor, scroller, sliderBlur, sliderDirection, sliderDistance, sliderIntensity,
                SubMenuHeaderBinding.bind(viewTop)
            )
        }
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(missingId)
        )
        // These assignments must stay ahead of the handlers below, which read currentShadow.
        this@EditorSubMenuShadowView.baseShadow = LayerShadow.BelowRight
        this@EditorSubMenuShadowView.currentShadow = LayerShadow.None
        // Each icon applies a complete preset and replaces any color or slider edits made since;
        // showShadow then marks the icon whose id matches.
        binding.icShadowBelow.onClick {
            applyShadow(LayerShadow.Below)
        }
        binding.icShadowRight.onClick {
            applyShadow(LayerShadow.Right)
        }
        binding.icShadowBelowRight.onClick {
            applyShadow(LayerShadow.BelowRight)
        }
        binding.icShadowBelowLeft.onClick {
            applyShadow(LayerShadow.BelowLeft)
        }
        binding.viewTop.titleText.text = context.getString(R.string.edit_layer_add_shadow_title)
        binding.rvColor.run {
            setItemSpacingDp(8)
            setController(colorEpoxyController)
        }
        colorEpoxyController.setCallbacks(
            object : ColorCallback {
                // Each handler copies the current shadow (or baseShadow when it is none) and
                // replaces a single field.
                override fun onColorSelected(hexColor: String) {
                    setShadow(editableShadow().copy(color = Color.parseColor(hexColor)))
                }

                override fun onColorPicked(color: Int) {
                    setShadow(editableShadow().copy(color = color))
                }

                override fun addColor() {
                }
            }
        )
        // Reset applies plain BelowRight, so a text layer loses the distance of 10 that
        // setDefaultItemIfInputNone gave it.
        binding.viewTop.btnReset.onClick {
            showShadow(LayerShadow.BelowRight)
            setShadow(LayerShadow.BelowRight)
        }
        // The fromUser check keeps showShadow's programmatic writes from calling setShadow;
        // intensity and blur are truncated to Int, while distance and direction keep the slider's
        // float value.
        binding.sliderIntensity.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) setShadow(
                editableShadow().copy(intensity = slider.value.toInt())
            )
        }
        binding.sliderBlur.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) setShadow(
                editableShadow().copy(
                    blur = slider.value.toInt()
                )
            )
        }
        binding.sliderDistance.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) setShadow(
                editableShadow().copy(
                    distance = slider.value
                )
            )
        }
        // The direction slider takes its listener through its changeListeners list, with the same
        // user-only filter.
        binding.sliderDirection.changeListeners.add { slider, _, fromUser ->
            if (fromUser) setShadow(
                editableShadow().copy(
                    direction = slider.value
                )
            )
        }
        // The decision reads currentShadow, not the switch. While a shadow is set, the click
        // reports none; otherwise it applies the BelowRight preset rather than the slider values,
        // which only commit rebuilds from.
        binding.viewTop.switchOnOff.onClick {
            applyShadow(if (currentShadow.isNone()) LayerShadow.BelowRight else LayerShadow.None)
        }
    }

    private fun editableShadow(): LayerShadow {
        // baseShadow is BelowRight from init, so moving a slider while the shadow is off brings
        // back a shadow built on BelowRight with that one field changed.
        return if (currentShadow.isNone()) baseShadow else currentShadow
    }

    fun setShadow(newShadow: LayerShadow) {
        // Switching between two "none" shadows is not reported.
        val shouldNotify = !currentShadow.isNone() || !newShadow.isNone()
        // From none to BelowRight is reported; none to none, or a shadow equal to the current one,
        // is not, yet currentShadow is overwritten in every case.
        val shouldUpdate = currentShadow != newShadow && shouldNotify
        currentShadow = newShadow
        if (shouldUpdate) {
            callback?.invoke(inputItem, newShadow)
        }
    }

    fun showShadow(shadow: LayerShadow) {
        binding.viewTop.switchOnOff.isChecked = !shadow.isNone()
        // Icons are chosen by id, and copy keeps the id, so a preset edited through the sliders
        // keeps its icon selected.
        binding.icShadowBelow.isSelected = shadow.id == LayerShadow.Below.id
        binding.icShadowRight.isSelected = shadow.id == LayerShadow.Right.id
        binding.icShadowBelowRight.isSelected = shadow.id == LayerShadow.BelowRight.id
        binding.icShadowBelowLeft.isSelected = shadow.id == LayerShadow.BelowLeft.id
        binding.sliderBlur.value = shadow.blur.clamp(0f, 100f)
        binding.sliderIntensity.value = shadow.intensity.clamp(0f, 100f)
        // Distance and direction are truncated to Int before clamping, so 10.7 shows as 10 and 150
        // shows as 100; direction may go as low as -100, distance only to 0.
        binding.sliderDistance.value = shadow.distance.toInt().clamp(0f, 100f)
        binding.sliderDirection.value = shadow.direction.toInt().clamp(-100f, 100f)
        // For none the color selection is left alone, so the previous swatch stays selected and
        // commit can reuse it.
        if (!shadow.isNone()) {
            colorEpoxyController.setSelectedItem(shadow.color.toColorHex())
        }
    }

    fun setDoneClickListener(listener: (View) -> Unit) {
        binding.viewTop.btnDone.onClick { listener.invoke(this@EditorSubMenuShadowView) }
    }

    fun setItem(menuItem: EditorMenuLayerItem) {
        if (!menuItem.shadow.isNone()) {
            setItemNormal(menuItem)
        } else {
            setDefaultItemIfInputNone(menuItem)
        }
    }

    /**
     * Runs fallback while a shadow is set; while the shadow is none it calls commit instead, which
     * turns the shadow back on from the controls.
     */
    fun applyOrElse(fallback: () -> Unit) {
        if (!currentShadow.isNone()) {
            fallback.invoke()
        } else {
            commit()
        }
    }

    fun commit() {
        binding.viewTop.switchOnOff.isChecked = true
        val intensity = binding.sliderIntensity.value.toInt()
        val blur = binding.sliderBlur.value.toInt()
        val colorHex = colorEpoxyController.getSelectedItem()
        val color = colorHex?.let { Color.parseColor(it) } ?: baseShadow.color
        // Intensity, blur, distance and direction come from the sliders, and the color from the
        // selected swatch or else baseShadow; every other field, id included, comes from
        // baseShadow.
        val shadow = baseShadow.copy(
            intensity = intensity,
            blur = blur,
            color = color,
            distance = binding.sliderDistance.value,
            direction = binding.sliderDirection.value
        )
        setShadow(shadow)
    }
}
