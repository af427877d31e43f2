/*
 * A single-line text field inside a constraint layout whose keyboard action goes to
 * SearchViewEditorActionListener, which is built with this view; getText, setText and hideKeyboard
 * let the owner read it, fill it and dismiss the keyboard.
 */
package ixvelio.app.remove.snapbg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A search field: the IME's search action hands the typed query to [onSearchListener]
 * (see [SearchViewEditorActionListener]).
 */
class SearchView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    @JvmField
    var onSearchListener: ((String) -> Unit)? = null

    val editText = EditText(context).apply {
        isSingleLine = true
        // Asks the keyboard for a search key as its action button.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    init {
        addView(editText)
        editText.setOnEditorActionListener(SearchViewEditorActionListener(this))
    }

    fun getText(): String = editText.text.toString()

    fun setText(text: String) = editText.setText(text)

    /**
     * Hides the soft keyboard for the window this view is attached to. The nullable cast lets a
     * missing service do nothing instead of throwing.
     */
    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(windowToken, 0)
    }
}
