package testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes

/** The Compose nodes [activity] shows, merged as a user sees them. */
fun semanticsNodes(activity: Activity): List<SemanticsNode> {
  fun root(view: View): RootForTest? = view as? RootForTest
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
  return root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
}
