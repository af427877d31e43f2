package ixvelio.app.remove.snapbg.screen.home

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.home.HomeFragment
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.screen.home.list.TemplateListFragment
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import ui.templatecategory.TemplateCategoryFragment

/**
 * Hosts the SnapBG home ([HomeFragment]) for the photo in the Intent's data and/or the cutout in "data";
 * with "KEY_CATEGORY" the page of that template category ([TemplateCategoryFragment]), with "categories"
 * the list of all templates ([TemplateListFragment]), each taking the Intent's extras as its arguments.
 */
class SnapBgMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.snapbg_home_container })
        if (savedInstanceState == null) {
            val screen = when {
                intent.hasExtra("KEY_CATEGORY") -> TemplateCategoryFragment().apply { arguments = intent.extras }
                intent.hasExtra("categories") -> TemplateListFragment().apply { arguments = intent.extras }
                else -> HomeFragment.newInstance(intent.data, intent.getParcelableExtra<RemovedImageData>("data"))
            }
            supportFragmentManager.beginTransaction().add(R.id.snapbg_home_container, screen).commitNow()
        }
    }
}
