package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookups the hand-written bindings use. */
object ViewBinder {
    /** The view [id] among [rootView]'s children (not the root itself), or null. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
}
