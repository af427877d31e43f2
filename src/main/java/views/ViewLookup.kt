package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookups of the hand-written bindings (as [ViewBinder]). */
object ViewLookup {
    /** The view [id] among [rootView]'s children, or null. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findChild(id: Int, rootView: View): View? = findChildViewById(id, rootView)
}
