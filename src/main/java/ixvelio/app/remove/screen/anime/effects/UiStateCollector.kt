/*
 * Applies each emission of the view model's state to the effect-selection activity: category tabs,
 * the category pager, one-shot events, the loading indicator and the tutorial overlay. The
 * one-shot flags (dismissDialog, showPremium, share and quaroVik) are acted on and then reset
 * through state.update. That reset produces a further emission in which the flag is cleared, so
 * each event fires once. The pager adapter is built only on the first emission that has
 * categories, and page swipes feed back into the view model through selectCategory.
 */
package ixvelio.app.remove.screen.anime.effects

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.internal.copyExtras
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import java.io.File
import scroll.ScrollDirectionListener
import share.ShareHelper
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.anime.result.QuaroVikActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity

internal class UiStateCollector(private val activity: EffectSelectionActivity) {
    suspend fun collect() {
        with(activity) {
            viewModel.state.collectLatest { state ->
                categoryController.setCategories(state.selectedCategory, state.categories)
                val categories = state.categories.map { it.category }

                // A later change to the category list does not rebuild the adapter, since it is no
                // longer null.
                if (categories.isNotEmpty() && binding.viewPager.adapter == null) {
                    binding.viewPager.adapter = EffectPagerAdapter(this, categories)
                    binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) = viewModel.selectCategory(position)
                    })
                    // Attach one listener for both touches and scrolls to the pager's inner RecyclerView
                    (binding.viewPager[0] as? RecyclerView)?.let { recyclerView ->
                        val listener = ScrollDirectionListener()
                        listener.pointerId = -1
                        recyclerView.addOnItemTouchListener(listener)
                        recyclerView.addOnScrollListener(listener)
                    }
                }

                // The pager follows the selected category: with categories [all, x] and x selected
                // it shows page 1, and with no selection it shows page 0.
                binding.viewPager.currentItem = state.selectedCategory?.let { categories.indexOf(it.category) } ?: 0

                if (state.dismissDialog) {
                    dismissDialog()
                    viewModel.state.update { it.copy(dismissDialog = false) }
                }

                if (state.showPremium) {
                    startActivity(PremiumPlanActivity.createIntent(this, "select_anime_effect"))
                    viewModel.state.update { it.copy(showPremium = false) }
                }

                // Shares the temporary image file; the first callback opens the result activity
                // with this activity's extras copied, and the second opens the premium plan
                // screen.
                if (state.share) {
                    ShareHelper.share(
                        Uri.fromFile(File(viewModel.imageRepository.tempPath())),
                        supportFragmentManager,
                        {
                            quaroVikLauncher.launch(Intent(this, QuaroVikActivity::class.java)
                                .also { copyExtras(it, intent) })
                        },
                        { startActivity(PremiumPlanActivity.createIntent(this, "select_anime_effect")) }
                    )
                    viewModel.state.update { it.copy(share = false) }
                }

                if (state.quaroVik != null) {
                    quaroVikLauncher.launch(Intent(this, QuaroVikActivity::class.java)
                        .also { copyExtras(it, intent) })
                    viewModel.state.update { it.copy(quaroVik = null) }
                }

                // Each emission starts a coroutine that applies the loading flag once the activity
                // is started.
                lifecycleScope.launchWhenStarted { toggleLoading(state.loading) }

                // The tutorial needs an effect to show, so it appears only when the selected
                // category has at least one.
                val item = state.selectedCategory?.effects?.firstOrNull()
                when {
                    state.showTutorial && item != null -> {
                        // Once the stub has been inflated, the tutorial is simply made visible
                        // again; the first inflation binds it to the item and logs the analytics
                        // event, so that event is logged only on that path.
                        if (tutorialView != null) {
                            tutorialView?.root?.visibility = View.VISIBLE
                            setStatusBar(R.color.tutorial_dimmed_background, false)
                        } else {
                            with(binding) {
                                stub.setOnInflateListener { _, inflated -> bindTutorial(inflated, item) }
                                stub.inflate()
                            }
                            Firebase.analytics.logEvent("TUTORIAL_VIEW_ANIME_STYLE_PICKER_LAUNCH", Bundle())
                            setStatusBar(R.color.tutorial_dimmed_background, false)
                        }
                    }
                    else -> {
                        // Without the tutorial, any inflated overlay is hidden and the status bar
                        // goes back to transparent.
                        tutorialView?.root?.visibility = View.GONE
                        setStatusBar(android.R.color.transparent, true)
                    }
                }
            }
        }
    }
}
