package ixvelio.app.remove.screen.photoeditor.crop

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/** The crop menu: a row of the crop choices; a ratio stays marked until another is picked or the crop is reset. */
class CropMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context)
    private var options: List<CropItem> = emptyList()

    var cropListener: CropListener? = null

    /** The marked ratio; rotate and flip act without changing it. */
    var selected: CropItem? = null
        private set

    init {
        addView(row)
    }

    fun setCropOptions(options: List<CropItem>) {
        this.options = options
        row.removeAllViews()
        for (item in options) {
            row.addView(TextView(context).apply {
                text = item.label
                tag = item
                gravity = Gravity.CENTER
                if (item.icon != 0) setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
                setOnClickListener { pick(item) }
            })
        }
    }

    private fun pick(item: CropItem) {
        if (item != CropRotate && item != CropFlip) mark(item)
        cropListener?.onCropSelected(item)
    }

    private fun mark(item: CropItem?) {
        selected = item
        for (i in 0 until row.childCount) row.getChildAt(i).let { it.isSelected = it.tag == item }
    }

    /** Back to the free crop, with nothing marked. */
    fun resetCrop() = mark(null)
}
