package ixvelio.app.remove.screen.home

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import `as`.HomeNavigator
import `as`.HomeScreen
import app.editor2.BaseActivity
import app.editor2.EditorResultCallback
import app.editor2.PremiumViewModel
import banner.Banner
import carousel.BannerHandler
import carousel.BannerLocals
import home.HomeViewModel
import ixvelio.app.remove.screen.video.picker.VideoPickerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.video.EnhanceVideoViewModel

/** The app's home (started with a plain Intent): the tools, banners and offers, and the enhanced-video tasks. */
class HomeActivity : BaseActivity() {
    override val viewModel: PremiumViewModel by viewModel()

    val homeViewModel: HomeViewModel by viewModel()

    /** Built the first time the "enhance_video" route shows it. */
    val taskViewModel: EnhanceVideoViewModel by viewModel()

    val navigator = HomeNavigator(this)

    /** A video picked on the task list opens the trim editor with it (EditorResultCallback's default kind). */
    val videoPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditorResultCallback(this, 7))

    /** A banner opens the picker for its tool; one that names none opens the preview's. */
    private val bannerHandler = object : BannerHandler {
        override fun onBannerClick(banner: Banner) = navigator.openPicker(banner.service ?: HomeNavigator.ROUTE_EDITOR_PREVIEW)

        override fun onHeadlineClick(banner: Banner) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CompositionLocalProvider(BannerLocals.localBannerHandler provides bannerHandler) {
                HomeScreen(homeViewModel, navigator, { taskViewModel }) { videoPicker.launch(Intent(this, VideoPickerActivity::class.java)) }
            }
        }
    }
}
