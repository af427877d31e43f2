/*
 * Shows the fixed list of text styles in a grid and forwards the picked style to whichever
 * TextListener is set. The controller is wired and filled once in init, so the menu is complete as
 * soon as it is constructed.
 */
package ixvelio.app.remove.screen.photoeditor.text

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import ixvelio.app.remove.screen.photoeditor.text.pager.TextItemEpoxyController
import texttool.TextListener

/** The text menu: a grid of text styles, five a row; picking one tells the [TextListener]. */
class TextMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EpoxyRecyclerView(context, attrs) {
    private val controller = TextItemEpoxyController()
    private var listener: TextListener? = null

    init {
        layoutManager = GridLayoutManager(context, 5)
        setController(controller)
        // The lambda reads listener only when a style is picked, so a listener set after
        // construction is still reached; while it is null, picks are dropped.
        controller.callbacks = { listener?.onTextStyleSelected(it) }
        // Every menu gets the same shared STYLES list.
        controller.items = STYLES
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setTextListener(listener: TextListener?) {
        this.listener = listener
    }

    companion object {
        /** The text styles offered: plain, bold, italic, on a dark band, glowing, spaced. */
        val STYLES = listOf(
            TextStyleBuilder("plain"),
            TextStyleBuilder("bold", typefaceStyle = Typeface.BOLD),
            TextStyleBuilder("italic", typefaceStyle = Typeface.ITALIC),
            TextStyleBuilder("band", color = Color.WHITE, backgroundColor = Color.BLACK),
            TextStyleBuilder("glow", color = Color.YELLOW, shadowRadius = 8f, shadowColor = Color.RED),
            TextStyleBuilder("spaced", typefaceStyle = Typeface.BOLD, letterSpacing = 0.3f),
        )
    }
}
