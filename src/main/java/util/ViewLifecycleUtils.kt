package util

import android.view.View
import androidx.viewbinding.ViewBindings

/** View lookups for the hand-written bindings. */
object ViewLifecycleUtils {
  /** The child of [root] with [id], or null. */
  @JvmStatic
  fun findChildViewById(id: Int, root: View): View? = ViewBindings.findChildViewById<View>(root, id)
}
