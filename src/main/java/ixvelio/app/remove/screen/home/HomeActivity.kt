package ixvelio.app.remove.screen.home

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import `as`.HomeNavigator
import `as`.HomeScreen
import banner.Banner
import carousel.BannerHandler
import carousel.BannerLocals
import home.HomeViewModel
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity
import ixvelio.app.remove.screen.video.picker.VideoPickerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.video.EnhanceVideoViewModel

/** The app's home (started with a plain Intent): the tools, banners and offers, and the enhanced-video tasks. */
class HomeActivity : ComponentActivity() {
  val viewModel: HomeViewModel by viewModel()

  /** Built the first time the "enhance_video" route shows it. */
  val taskViewModel: EnhanceVideoViewModel by viewModel()

  val navigator = HomeNavigator(this)

  /**
   * A video picked on the task list opens the trim editor with it, as EditorResultCallback's default
   * branch does (wired here until issue 23).
   */
  val videoPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    val uri = result.data?.data
    if (result.resultCode == RESULT_OK && uri != null) startActivity(Intent(this, VideoEnhancerEditorActivity::class.java).setData(uri))
  }

  /** A banner opens the picker for its tool; one that names none opens the preview's. */
  private val bannerHandler = object : BannerHandler {
    override fun onBannerClick(banner: Banner) = navigator.openPicker(banner.service ?: HomeNavigator.ROUTE_EDITOR_PREVIEW)

    override fun onHeadlineClick(banner: Banner) = Unit
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      CompositionLocalProvider(BannerLocals.localBannerHandler provides bannerHandler) {
        HomeScreen(viewModel, navigator, { taskViewModel }) { videoPicker.launch(Intent(this, VideoPickerActivity::class.java)) }
      }
    }
  }
}
