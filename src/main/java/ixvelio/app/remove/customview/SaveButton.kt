package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import ixvelio.app.remove.R
import widgets.SaveButtonState

/**
 * The save button of the editors, with the number of saves left today. At the limit it shows the
 * premium mark and stays tappable, so that the tap can offer premium; disabled it takes no taps.
 */
class SaveButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val label: TextView
    private val counter: TextView
    private val premium: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.save_button, this)
        label = findViewById<TextView>(R.id.save_label)!!
        counter = findViewById<TextView>(R.id.save_counter)!!
        premium = findViewById<ImageView>(R.id.save_premium)!!
    }

    fun setOnClick(action: () -> Unit) {
        setOnClickListener { action() }
    }

    /** Shows how many saves are left; null (no limit) hides the count. */
    fun setCounter(count: Int?) {
        counter.isVisible = count != null
        counter.text = count?.coerceAtLeast(0)?.toString().orEmpty()
    }

    fun setState(state: SaveButtonState) {
        isEnabled = state != SaveButtonState.DISABLE
        label.isEnabled = isEnabled
        premium.isVisible = state == SaveButtonState.LIMIT
    }
}
