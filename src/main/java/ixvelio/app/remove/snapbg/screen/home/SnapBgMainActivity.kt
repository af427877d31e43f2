package ixvelio.app.remove.snapbg.screen.home

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.home.HomeFragment
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

/** Hosts the SnapBG home ([HomeFragment]) for the photo in the Intent's data and/or the cutout in "data". */
class SnapBgMainActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(FrameLayout(this).apply { id = R.id.snapbg_home_container })
    if (savedInstanceState == null) {
      val home = HomeFragment.newInstance(intent.data, intent.getParcelableExtra<RemovedImageData>("data"))
      supportFragmentManager.beginTransaction().add(R.id.snapbg_home_container, home).commitNow()
    }
  }
}
