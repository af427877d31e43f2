/*
 * Top editor bar with back, undo, redo and save controls. Each click, and a long click on undo, is
 * forwarded to clicksListener; nothing happens while that is null. The remaining methods set
 * visibility, enabled state, the back icon, and the save button's state and counter.
 */
package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import databinding.TopAppBarBinding

import androidx.viewbinding.ViewBindings

import ixvelio.app.remove.R

import widgets.EditorTopBarClicksListener
import widgets.SaveButtonState

class EditorTopAppBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Exposed as a plain Java field as well as through setOnClicksListener; both set the same
     * listener.
     */
    @JvmField
    var clicksListener: EditorTopBarClicksListener? = null
    private val binding: TopAppBarBinding

    init {
        // Inflates into this layout, so the lookups below search its own children. A missing id
        // throws a NullPointerException naming it.
        LayoutInflater.from(context).inflate(R.layout.top_app_bar, this)
        val btnRedo = ViewBindings.findChildViewById<ImageButton>(this, R.id.btnRedo)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.btnRedo)}")
        val btnUndo = ViewBindings.findChildViewById<ImageButton>(this, R.id.btnUndo)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.btnUndo)}")
        val imgBack = ViewBindings.findChildViewById<ImageView>(this, R.id.imgBack)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.imgBack)}")
        val tvSave = ViewBindings.findChildViewById<SaveButton>(this, R.id.tvSave)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.tvSave)}")
        binding = TopAppBarBinding(this, btnRedo, btnUndo, imgBack, tvSave, 14)
        imgBack.setOnClickListener {
            clicksListener?.onBackClicked()
        }
        btnUndo.setOnClickListener {
            clicksListener?.onUndoClicked()
        }
        btnUndo.setOnLongClickListener {
            clicksListener?.onUndoLongClicked()
            // Returning true consumes the long press.
            return@setOnLongClickListener true
        }
        btnRedo.setOnClickListener {
            clicksListener?.onRedoClicked()
        }
        tvSave.setOnClick {
            clicksListener?.onSaveClicked()
        }
    }

    /**
     * Hidden controls use GONE, so they take up no space in the layout.
     */
    fun setSaveButtonVisible(isVisible: Boolean) {
        (binding.tvSave as SaveButton).visibility = if (isVisible) VISIBLE else GONE
    }

    fun setBackButtonVisible(isVisible: Boolean) {
        (binding.imgBack as ImageView).visibility = if (isVisible) VISIBLE else GONE
    }

    fun setUndoButtonEnabled(isEnabled: Boolean) {
        (binding.btnUndo as ImageButton).isEnabled = isEnabled
    }

    fun setRedoButtonEnabled(isEnabled: Boolean) {
        (binding.btnRedo as ImageButton).isEnabled = isEnabled
    }

    fun setBackIconRes(res: Int) {
        (binding.imgBack as ImageView).setImageResource(res)
    }

    fun setOnClicksListener(listener: EditorTopBarClicksListener?) {
        clicksListener = listener
    }

    fun setSaveButtonState(state: SaveButtonState) {
        (binding.tvSave as SaveButton).setState(state)
    }

    fun setSaveCount(count: Int?) {
        (binding.tvSave as SaveButton).setCounter(count)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
