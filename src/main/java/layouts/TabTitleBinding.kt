/*
 * Wraps the tab_title view; inflate creates it without a parent, so the caller must attach root
 * itself.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import ixvelio.app.remove.R

/** Views of layout tab_title: one title. */
class TabTitleBinding(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = TabTitleBinding(inflater.inflate(R.layout.tab_title, null, false))
    }
}
