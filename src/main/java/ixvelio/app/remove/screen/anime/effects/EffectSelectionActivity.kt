package ixvelio.app.remove.screen.anime.effects

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.editor2.BaseActivity
import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.AnimeEffect
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Choose an anime style: one page for each category of the backend's styles, the first-run tutorial,
 * then the quality sheet (or the paywall for a premium style) and the result screen.
 */
class EffectSelectionActivity : BaseActivity() {
    override val viewModel: AnimeEffectsViewModel by viewModel()

    lateinit var binding: EffectSelectionBinding

    val categoryController = CategoryController { viewModel.selectCategory(it) }

    /** The tutorial over the screen, once inflated. */
    var tutorialView: AnimeTutorialView? = null

    /** The result screen; its close ends this screen too. */
    val quaroVikLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data?.getBooleanExtra("extra_close", false) == true) {
            setResult(RESULT_OK, result.data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        setContentView(R.layout.activity_effect_selection)
        binding = EffectSelectionBinding(window.decorView)
        binding.categoryList.setController(categoryController)
        binding.btnBack.setOnClickListener { finish() }
        repeatOnStarted(this) { UiStateCollector(this@EffectSelectionActivity).collect() }
    }

    fun dismissDialog() = hideLoading()

    fun toggleLoading(loading: Boolean) {
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The tutorial points at the first style of the page: a tap on it, or on OK, ends the tutorial. */
    fun bindTutorial(inflated: View, item: AnimeEffect) {
        val tutorial = AnimeTutorialView(inflated)
        tutorialView = tutorial
        tutorial.effect.text = item.name ?: item.id
        tutorial.ok.setOnClickListener { viewModel.closeTutorial() }
        tutorial.effect.setOnClickListener {
            viewModel.closeTutorial()
            EffectSelectionCallback.pick(this, item)
        }
    }

    /** The status bar's colour, with dark icons on a light one. */
    fun setStatusBar(colorRes: Int, lightBar: Boolean) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
        val flags = window.decorView.systemUiVisibility
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            if (lightBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

/** Views of layout activity_effect_selection. */
class EffectSelectionBinding(root: View) {
    val btnBack: View = root.findViewById(R.id.btn_back)!!
    val categoryList: EpoxyRecyclerView = root.findViewById(R.id.category_list)!!
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)!!
    val progress: View = root.findViewById(R.id.progress)!!
    val stub: ViewStub = root.findViewById(R.id.tutorial_stub)!!
}

/** Views of layout tutorial_anime_style. */
class AnimeTutorialView(val root: View) {
    val effect: TextView = root.findViewById(R.id.tutorial_effect)!!
    val ok: View = root.findViewById(R.id.tutorial_ok)!!
}
