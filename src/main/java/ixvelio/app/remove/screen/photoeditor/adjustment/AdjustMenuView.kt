package ixvelio.app.remove.screen.photoeditor.adjustment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.binding.AdjustmentItemBinding
import ixvelio.app.remove.customview.slider.SnapSlider
import listeners.SliderChangeListener

/** Told when an adjustment's slider moves, with every adjustment of the menu. */
interface AdjustChangeListener {
    fun onAdjustmentsChanged(items: List<AdjustItem>) {}
}

/** The photo editor's name for [AdjustChangeListener]. */
interface AdjustListener : AdjustChangeListener

/** The adjust menu's adjustments and the one its slider moves. */
class AdjustMenuEpoxyController {
    var items: List<AdjustItem> = emptyList()
    var selectedItem: AdjustItem? = null
}

/** The adjust menu: a slider for the chosen adjustment over a row of the adjustments. */
class AdjustMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val slider = SnapSlider(context, null).apply {
        valueFrom = 0f
        valueTo = 100f
    }
    private val row = LinearLayout(context)
    @JvmField val controller = AdjustMenuEpoxyController()
    private val sliderListener = SliderChangeListener(this, 3)
    private var items: List<AdjustItem>
        get() = controller.items
        set(value) { controller.items = value }

    @JvmField var listener: AdjustChangeListener? = null
    var adjustListener: AdjustListener?
        get() = listener as AdjustListener?
        set(value) { listener = value }

    /** The adjustment the slider moves. */
    val selected: AdjustItem? get() = controller.selectedItem

    init {
        orientation = VERTICAL
        addView(slider, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(HorizontalScrollView(context).apply { addView(row) })
        slider.addOnChangeListener(sliderListener)
    }

    fun setAdjusts(items: List<AdjustItem>) {
        this.items = items
        row.removeAllViews()
        for (item in items) {
            val itemBinding = AdjustmentItemBinding.inflate(LayoutInflater.from(context), row)
            itemBinding.titleText.setText(item.title)
            if (item.icon != 0) itemBinding.iconView.setImageResource(item.icon)
            itemBinding.root.tag = item
            itemBinding.root.setOnClickListener { select(item) }
        }
        select(items.firstOrNull())
    }

    fun getAdjust(): List<AdjustItem> = items

    private fun select(item: AdjustItem?) {
        controller.selectedItem = item
        for (i in 0 until row.childCount) row.getChildAt(i).let { it.isSelected = it.tag == item }
        // Showing an adjustment's value is not a change of it.
        slider.removeOnChangeListener(sliderListener)
        item?.let { slider.value = it.value }
        slider.addOnChangeListener(sliderListener)
    }

    /** Puts each adjustment's slider back at [values] (in menu order); null puts them all at their start. */
    fun setAdjustment(values: List<Float>?) {
        items.forEachIndexed { i, item -> item.applyIntensity(values?.getOrNull(i) ?: item.defaultValue) }
        select(selected)
    }

    /** Each adjustment back at its starting value. */
    fun resetAdjustments() {
        items.forEach { it.applyIntensity(it.defaultValue) }
        select(selected)
    }
}
