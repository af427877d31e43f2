package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.graphics.Color
import android.graphics.Typeface
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem

/** The dialog's built-in text styles: font family, colours, spacing and capitals; the first nine make the short row. */
fun textStyleItems(): List<TextItem> = listOf(
    TextItem(id = "classic", textColor = Color.WHITE, backgroundColor = Color.BLACK),
    TextItem(id = "bold", textColor = Color.BLACK, backgroundColor = Color.WHITE, textStyle = Typeface.BOLD),
    TextItem(id = "serif", font = "serif", textColor = Color.rgb(255, 204, 0), backgroundColor = Color.rgb(40, 40, 60)),
    TextItem(id = "mono", font = "monospace", textColor = Color.GREEN, backgroundColor = Color.BLACK),
    TextItem(id = "caps", textColor = Color.WHITE, backgroundColor = Color.rgb(0, 90, 200), allCaps = true, characterSpacing = 0.1f),
    TextItem(id = "italic", font = "serif", textColor = Color.rgb(230, 0, 120), backgroundColor = Color.WHITE, textStyle = Typeface.ITALIC),
    TextItem(id = "condensed", font = "sans-serif-condensed", textColor = Color.rgb(255, 120, 0), backgroundColor = Color.BLACK),
    TextItem(id = "wide", textColor = Color.BLACK, backgroundColor = Color.rgb(255, 230, 0), characterSpacing = 0.3f),
    TextItem(id = "cursive", font = "cursive", textColor = Color.WHITE, backgroundColor = Color.rgb(120, 0, 160)),
    TextItem(id = "light", font = "sans-serif-light", textColor = Color.DKGRAY, backgroundColor = Color.WHITE),
    TextItem(id = "headline", textColor = Color.RED, backgroundColor = Color.BLACK, textStyle = Typeface.BOLD, allCaps = true),
    TextItem(id = "typewriter", font = "monospace", textColor = Color.BLACK, backgroundColor = Color.rgb(240, 230, 200)),
)
