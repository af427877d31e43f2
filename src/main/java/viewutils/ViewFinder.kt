package viewutils

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /** The view with [id] among [root]'s descendants (not [root] itself), or null. */
    @JvmStatic
    fun findChildViewById(id: Int, root: View): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            root.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }
}
