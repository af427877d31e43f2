/*
 * Holds the Epoxy pieces of the Edit Background lists: colour swatches, a picker tile that opens a
 * colour or photo picker, and a delegate that rebuilds a controller's models when its property
 * changes. The typealiases give these classes the names generated models would have. Setters call
 * onMutation before changing state, so Epoxy can reject edits to a model already added. Each
 * model's equals covers the fields that its bind uses, so diffing rebinds only the items that
 * changed.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.text.input.TextColorItemView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// The Epoxy models of the background list, in the form the annotation processor gives them.
typealias PhotoItemModel_ = PhotoItemModel
typealias PhotoItemView = PhotoItemEventArgs
typealias Space8dpModel_ = Space8dpModel
typealias ColorItemView = TextColorItemView

/** A property of [controller] whose change rebuilds its models. */
class BackgroundPropertyDelegate<T>(private val controller: EpoxyController, @Suppress("unused") val id: Int) :
    ObservableProperty<T?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
        // Only a real change triggers a rebuild, so assigning the same value again costs nothing.
        if (oldValue != newValue) controller.requestModelBuild()
    }
}

/** A colour swatch of the colour category, ringed when chosen. */
class ColorItemModel_ : EpoxyModel<ColorItemView>() {
    private var colorType: BackgroundType.Color? = null
    private var color = ""
    private var selected = false
    private var clickListener: View.OnClickListener? = null

    /**
     * Throws if it is read before a colour type was set.
     */
    fun colorType(): BackgroundType.Color = colorType!!
    fun colorType(type: BackgroundType.Color) = apply { onMutation(); colorType = type }
    fun color(color: String) = apply { onMutation(); this.color = color }
    fun selected(selected: Boolean) = apply { onMutation(); this.selected = selected }
    fun clickListener(listener: OnModelClickListener<ColorItemModel_, ColorItemView>) =
        apply { onMutation(); clickListener = WrappedEpoxyModelClickListener(listener) }

    override fun id(key: CharSequence?) = apply { super.id(key) }
    /**
     * No layout resource is used, because buildView creates the view in code.
     */
    override fun getDefaultLayout() = 0
    override fun buildView(parent: ViewGroup) = ColorItemView(parent.context)
    override fun bind(view: ColorItemView) {
        view.color = color
        view.isItemSelected = selected
        view.clickListener = clickListener
        view.updateUi()
    }

    override fun unbind(view: ColorItemView) {
        view.setOnClickListener(null)
    }

    /**
     * colorType is compared but not hashed. Equal models still hash alike, so the equals/hashCode
     * contract holds.
     */
    override fun equals(other: Any?) = other is ColorItemModel_ && super.equals(other) &&
        other.color == color && other.selected == selected && other.colorType == colorType
    override fun hashCode() = (super.hashCode() * 31 + color.hashCode()) * 31 + selected.hashCode()
}

/** The first item of a list: opens the colour picker or the photo picker. */
class PickerItemModel(private val label: Int) : EpoxyModel<TextView>() {
    private var clickListener: View.OnClickListener? = null

    fun clickListener(listener: View.OnClickListener) {
        onMutation()
        clickListener = listener
    }

    override fun getDefaultLayout() = 0
    override fun buildView(parent: ViewGroup) = TextView(parent.context).apply {
        // 56dp in pixels: on a density-3 screen the tile is 168 pixels high and at least that
        // wide.
        val size = (56 * resources.displayMetrics.density).toInt()
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size)
        minWidth = size
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.text_color_selected_ring)
    }

    override fun bind(view: TextView) {
        view.setText(label)
        view.setOnClickListener(clickListener)
    }

    /**
     * The label resource is part of equality and the hash, so the three picker kinds don't
     * collapse into one.
     */
    override fun equals(other: Any?) = other is PickerItemModel && super.equals(other) && other.label == label
    override fun hashCode() = super.hashCode() * 31 + label
}

/**
 * Each helper builds a picker tile with its own label, lets block set the listener, and adds the
 * tile to the controller.
 */
fun EpoxyController.colorPickerItem(block: PickerItemModel.() -> Unit) =
    PickerItemModel(R.string.edit_background_custom_color).apply(block).addTo(this)

fun EpoxyController.photoPickerItem(block: PickerItemModel.() -> Unit) =
    PickerItemModel(R.string.edit_background_upload).apply(block).addTo(this)

fun EpoxyController.photoPickerLargeItem(block: PickerItemModel.() -> Unit) =
    PickerItemModel(R.string.edit_background_upload_photo).apply(block).addTo(this)
