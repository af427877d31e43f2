package texttool

import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder

/** Told when the user picks a text style in the text menu. */
interface TextListener {
    fun onTextStyleSelected(style: TextStyleBuilder) {}
}
