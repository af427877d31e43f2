/*
 * Bottom bar with a close button, a title and a SaveButton used as the done action. Clicks on
 * those two buttons are forwarded to the current EditorBottomBarCallbacks; while that is null,
 * they are ignored. The setters push the title, counter and enabled state straight into the bound
 * views.
 */
package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import databinding.EditorBottomBarBinding

import androidx.viewbinding.ViewBindings

import ixvelio.app.remove.R

import widgets.EditorBottomBarCallbacks
import widgets.SaveButtonState

class EditorBottomBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding: EditorBottomBarBinding
    private var callbacks: EditorBottomBarCallbacks? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Inflates into this layout, so the lookups below search its own children.
        LayoutInflater.from(context).inflate(R.layout.editor_bottom_bar, this)
        val close = ViewBindings.findChildViewById<ImageView>(this, R.id.close)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.close)}")
        val done = ViewBindings.findChildViewById<SaveButton>(this, R.id.done)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.done)}")
        val title = ViewBindings.findChildViewById<TextView>(this, R.id.title)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.title)}")
        binding = EditorBottomBarBinding(this, close, done, title, 5)
        close.setOnClickListener {
            callbacks?.onCloseClicked()
        }
        done.setOnClick {
            callbacks?.onDoneClicked()
        }
    }

    fun setTitle(title: String) {
        (binding.title as TextView).text = title
    }

    /**
     * A null count is passed through to SaveButton.setCounter as is.
     */
    fun setCount(count: Int?) {
        (binding.done as SaveButton).setCounter(count)
    }

    private fun setButtonDoneState(state: SaveButtonState) {
        (binding.done as SaveButton).setState(state)
    }

    /**
     * Maps the flag onto the two SaveButton states, ENABLE and DISABLE.
     */
    fun setButtonDoneEnabled(isEnabled: Boolean) {
        setButtonDoneState(if (isEnabled) SaveButtonState.ENABLE else SaveButtonState.DISABLE)
    }

    /**
     * Returns the same object that setCallbacks stored.
     */
    fun getListener(): EditorBottomBarCallbacks? = callbacks

    fun setCallbacks(callbacks: EditorBottomBarCallbacks?) {
        this.callbacks = callbacks
    }
}
