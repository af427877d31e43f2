package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.adjustment

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.editor.ActionCallback
import bindings.SubMenuHeaderBinding
import clickutils.onClick
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.customview.LayerActionItemView
import ixvelio.app.remove.snapbg.customview.slider.SnapSlider
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerAdjust
import layeritems.EditorMenuLayerItem
import listeners.SliderChangeListener

/**
 * Sub-menu for a layer's adjustments: a row of the adjustments (brightness, contrast, saturation),
 * the selected one's value on [slider]. Each change goes to [callback] as the layer's item
 * ([originMenuItem]) with the new value; done hands that item to its listener.
 */
class EditorSubmenuAdjustView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val header: SubMenuHeaderBinding
    val slider: SnapSlider
    private val list: LinearLayout
    var callback: ((EditorMenuLayerItem) -> Unit)? = null
    lateinit var originMenuItem: EditorMenuLayerItem
    var selectedId = LayerAdjust.BRIGHTNESS

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_adjust, this)
        header = SubMenuHeaderBinding.bind(findViewById(R.id.view_top)!!)
        header.titleText.setText(R.string.editor_tool_adjust)
        slider = findViewById(R.id.slider_adjust)!!
        list = findViewById(R.id.adjust_list)!!
        slider.addOnChangeListener(SliderChangeListener(this, 10))
        val names = listOf(R.string.editor_tool_adjustment_brightness, R.string.editor_tool_adjustment_contrast, R.string.editor_tool_adjustment_saturation)
        LayerAdjust.IDS.zip(names).forEach { (id, name) ->
            list.addView(LayerActionItemView(context, null).apply {
                setText(name)
                tag = id
                setPadding(24, 12, 24, 12)
                setOnClickListener { select(id) }
            })
        }
    }

    fun setDoneClickListener(listener: (EditorMenuLayerItem) -> Unit) {
        header.btnDone.onClick(ActionCallback(14, listener, this))
    }

    fun setItem(item: EditorMenuLayerItem) {
        originMenuItem = item
        select(selectedId)
    }

    /** Shows adjustment [id] as selected, its value on the slider. */
    fun select(id: String) {
        selectedId = id
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i) as LayerActionItemView
            child.setTextColor(if (child.tag == id) Color.YELLOW else Color.WHITE)
        }
        slider.value = originMenuItem.adjusts.firstOrNull { it.id == id }?.value ?: 0f
    }

    companion object {
        /** The slider moved: the selected adjustment takes [value] on the layer. */
        @JvmStatic
        fun onSliderChanged(view: EditorSubmenuAdjustView, slider: SnapSlider, value: Float, fromUser: Boolean) {
            val item = view.originMenuItem
            val adjusts = item.adjusts.filter { it.id != view.selectedId } + LayerAdjust(view.selectedId, value)
            view.originMenuItem = item.copyLayer(adjusts = adjusts)
            view.callback?.invoke(view.originMenuItem)
        }
    }
}
