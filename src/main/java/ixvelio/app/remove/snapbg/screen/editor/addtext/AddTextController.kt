package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.graphics.Color
import ixvelio.app.remove.R

/** The text dialog's short row of styles, ending with a "see all" cell that opens the full grid. */
class AddTextController : AddTextAllStyleController() {
    private var seeAllCallback: (() -> Any)? = null

    fun setSeeAllCallback(callback: () -> Any) {
        seeAllCallback = callback
        requestModelBuild()
    }

    override fun buildModels() {
        super.buildModels()
        ItemModel(SEE_ALL, false) { view ->
            view.setText(R.string.snapbg_text_see_all)
            view.setTextColor(Color.WHITE)
            view.setBackgroundColor(Color.DKGRAY)
            view.setOnClickListener { seeAllCallback?.invoke() }
        }.id(SEE_ALL).addTo(this)
    }

    companion object {
        const val SEE_ALL = "see_all"
    }
}
