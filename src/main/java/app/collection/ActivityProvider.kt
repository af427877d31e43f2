/*
 * Returns, on each call, the fragment itself for kind 0, 2, 4, 6 or 8, and the fragment's host
 * activity for any other kind.
 */
package app.collection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val kind: Int, private val fragment: Fragment) : () -> Any {

    private fun getActivity(): FragmentActivity {
        // requireActivity throws IllegalStateException while the fragment is detached, so invoke
        // must only run while it is attached.
        return fragment.requireActivity()
    }

    override fun invoke(): Any {
        return when (kind) {
            0, 2, 4, 6, 8 ->
                fragment
            else -> getActivity()
        }
    }
}
