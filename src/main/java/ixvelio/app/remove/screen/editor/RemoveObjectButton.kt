package ixvelio.app.remove.screen.editor

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import ixvelio.app.remove.R

/** The remove-object screen's "Remove" button, which erases the selected objects. */
class RemoveObjectButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {
    init {
        setText(R.string.remove_object_button)
    }
}
