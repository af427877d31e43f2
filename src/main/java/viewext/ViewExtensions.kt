/*
 * A Java-callable static helper whose listener ignores the clicked view.
 */
package viewext

import android.view.View

object ViewExtensions {
    @JvmStatic
    fun setClickListener(view: View, action: () -> Unit) = view.setOnClickListener { action() }
}
