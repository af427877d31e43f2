package ixvelio.app.remove.screen.anime.result

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.ShareSaveBinding
import app.editor2.BaseActivity
import app.editor2.PremiumViewModel
import app.popup.DailyLimitDialog
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import quarovik.AnimeImageResultFragment
import quarovik.PhotoBackgroundType
import quarovik.QuaroVikViewModel
import quarovik.ShareOption
import quarovik.collectResultState
import state.ErrorType

/**
 * The anime result: the rendered image (or its video), compare, undo and redo, render again, save
 * and share with the daily limit `anime`, and close, which tells the style screen to close too.
 */
class QuaroVikActivity : BaseActivity() {
    override val viewModel: QuaroVikViewModel by viewModel()

    lateinit var binding: QuaroVikBinding

    /** Whether the save being counted is this screen's first, which the app-wide save count leaves out. */
    var isFirstSave = true

    private var errorDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        setContentView(R.layout.activity_quaro_vik)
        binding = QuaroVikBinding(window.decorView)
        binding.btnClose.setOnClickListener { viewModel.close() }
        binding.btnRefresh.setOnClickListener { viewModel.render() }
        binding.btnRetry.setOnClickListener { viewModel.render() }
        binding.imageTab.setOnClickListener { viewModel.showMedia(PhotoBackgroundType.IMAGE) }
        binding.videoTab.setOnClickListener { viewModel.showMedia(PhotoBackgroundType.VIDEO) }
        binding.shareSave.saveLayout.setOnClickListener { save() }
        // bind keeps share_facebook in shareLayout, share_instagram in root, share_titok in container and share_more in moreAction.
        binding.shareSave.apply {
            listOf(shareLayout to ShareOption.FACEBOOK, root to ShareOption.INSTAGRAM, container to ShareOption.TIKTOK, moreAction to ShareOption.MORE)
                .forEach { (view, option) -> view.setOnClickListener { share(option) } }
        }
        repeatOnStarted(this) { collectResultState() }
    }

    /** A free user past today's anime saves meets the daily-limit popup instead. */
    private fun save() {
        if (PremiumViewModel.isDailyLimitReached(viewModel, "anime")) {
            DailyLimitDialog.show(supportFragmentManager, "anime")
            return
        }
        isFirstSave = viewModel.savedUris.isEmpty()
        lifecycleScope.launch { viewModel.save() }
    }

    /** Shares the result's gallery copy, saving it first when it has none. */
    private fun share(option: ShareOption) {
        val file = viewModel.state.value.currentImage ?: return
        if (viewModel.savedUris[file] == null && PremiumViewModel.isDailyLimitReached(viewModel, "anime")) {
            DailyLimitDialog.show(supportFragmentManager, "anime")
            return
        }
        lifecycleScope.launch {
            val uri = viewModel.savedUris[file] ?: viewModel.save() ?: return@launch
            val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(option.packageName?.let { send.setPackage(it) } ?: Intent.createChooser(send, null))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent.createChooser(send.setPackage(null), null))
            }
        }
    }

    /** Puts the image result back in place of the video. */
    fun showImageResult() {
        if (supportFragmentManager.findFragmentByTag(IMAGE_TAG) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.media_container, AnimeImageResultFragment(), IMAGE_TAG)
                .commitAllowingStateLoss()
        }
    }

    /** The render's error, once while it stands; retry renders again. (BaseActivity's showError(title) is another method.) */
    @JvmName("showRenderError")
    fun showError(message: String) {
        if (errorDialog?.isShowing == true) return
        errorDialog = showDialog(ErrorType.API, message) {
            it?.dismiss()
            viewModel.render()
        }
    }

    fun hideError() {
        errorDialog?.dismiss()
        errorDialog = null
    }

    companion object {
        const val IMAGE_TAG = "AnimeImageResultFragment"
    }
}

/** Views of layout activity_quaro_vik. */
class QuaroVikBinding(root: View) {
    val btnClose: View = root.findViewById(R.id.btn_close)!!
    val btnRetry: View = root.findViewById(R.id.btn_retry)!!
    val btnRefresh: View = root.findViewById(R.id.btn_refresh)!!
    val anchor: View = root.findViewById(R.id.anchor)!!
    val blockView: View = root.findViewById(R.id.block_view)!!
    val imageTab: View = root.findViewById(R.id.image_tab)!!
    val videoTab: View = root.findViewById(R.id.video_tab)!!
    val successMessage: View = root.findViewById(R.id.success_message)!!
    val shareSave = ShareSaveBinding.bind(root.findViewById(R.id.share_save_bar)!!)
}

