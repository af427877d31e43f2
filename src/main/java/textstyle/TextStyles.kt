package textstyle

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem

/** Shows the text in the font family [font] (the default one when null) with [textStyle] (bold, italic). */
fun TextView.applyFont(font: String?, textStyle: Int) {
    setTypeface(font?.let { Typeface.create(it, Typeface.NORMAL) } ?: Typeface.DEFAULT, textStyle)
}

/** Shows [item]'s text in its size (pixels), font, spacing and alignment. */
fun TextView.applyTextItem(item: TextItem) {
    text = item.text
    setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize)
    applyFont(item.font, item.textStyle)
    letterSpacing = item.characterSpacing
    gravity = item.gravity
}
