/*
 * Builds a pager's pages, one EffectsFragment per category name in list order, each given its name
 * under the "category" argument.
 */
package ixvelio.app.remove.screen.anime.effects

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One page for each category, named by its "category" argument. */
class EffectPagerAdapter(activity: FragmentActivity, private val categories: List<String>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = categories.size

    /**
     * Position 0 of ["All", "Hair"] gets a page whose argument is "All".
     */
    override fun createFragment(position: Int): Fragment =
        EffectsFragment().apply { arguments = bundleOf("category" to categories[position]) }
}
