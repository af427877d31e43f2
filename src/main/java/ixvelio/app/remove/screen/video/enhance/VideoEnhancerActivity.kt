/*
 * Shows the result of a video enhancement task that arrives in the intent under "KEY_TASK".
 * onCreate downloads the result video if it is not yet downloaded, gives the task to the view
 * model, and labels the quality option. It then calls handleEnhanceState, which either finishes a
 * completed task or opens an upload dialog. Three view model flows and two view callbacks all go
 * to EnhancerActionHandler, which is told apart by the numbers 0 to 4. Errors of the network,
 * timeout, processing or upload types route back into handleEnhanceState. A fatal error closes the
 * screen.
 */
package ixvelio.app.remove.screen.video.enhance

import analytics.Analytics
import android.os.Bundle
import android.os.Parcelable
import app.editor2.BaseActivity
import callbacks.DismissCallback
import androidx.lifecycle.lifecycleScope
import com.facebook.internal.repeatOnStarted
import contracts.StartForResultContract
import databinding.VideoEnhancerBinding
import errors.ErrorState
import errors.NoNetworkError
import errors.TimeoutError
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import utils.AppUtils
import videoenhance.ClickHandler
import videoenhance.EnhancerActionHandler
import videoenhance.OptionChangeListener
import videoenhance.ProcessingError
import videoenhance.ResultVideoDownloader
import videoenhance.UploadError
import videoenhance.UploadResultListener
import videoenhance.VideoEnhancerUploadDialogFragment
import videoenhance.VideoEnhancerViewModel
import viewext.ViewExtensions

class VideoEnhancerActivity : BaseActivity() {
  companion object {
    const val DEFAULT_FLAG = 0
  }

  val binding: VideoEnhancerBinding by lazy(LazyThreadSafetyMode.NONE) {
    VideoEnhancerBinding.inflate(layoutInflater)
  }
  override val viewModel: VideoEnhancerViewModel by viewModel()
  /**
   * registerForActivityResult must run before the activity reaches STARTED, which a field
   * initializer guarantees.
   */
  val uploadLauncher =
    registerForActivityResult(StartForResultContract(), UploadResultListener(this, 0))
  var uploadState: DismissCallback? = null

  override fun observeState() {
    repeatOnStarted(this) { viewModel.enhanceResult.collect(EnhancerActionHandler(this@VideoEnhancerActivity, 0)) }
    repeatOnStarted(this) { viewModel.taskState.collect(EnhancerActionHandler(this@VideoEnhancerActivity, 1)) }
    val uiState = viewModel.uiState
    repeatOnStarted(this) {
      // Only the error field is watched, and distinctUntilChanged drops repeats, so a uiState
      // update that changes other fields but keeps the same error does not re-deliver that error
      // to the handler.
      uiState.map { it.error }.distinctUntilChanged().collect(EnhancerActionHandler(this@VideoEnhancerActivity, 2))
    }
  }

  override fun setupViews() {
    ViewExtensions.setClickListener(binding.icClose, EnhancerActionHandler(this, 3))

    binding.enhanceButton.setOnClick(ClickHandler(this, 1))

    binding.videoView.setLoadVideoCompleteListener(EnhancerActionHandler(this, 4))
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    super.onBackPressed()
    val resultBundle = Bundle()
    Analytics.getInstance().logEvent("VIDEO_ENHANCER_RESULT_CLICK_BACK", resultBundle)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    // requireNotNull throws IllegalArgumentException if the extra is absent, and the cast throws
    // ClassCastException if it holds another Parcelable type.
    val task = requireNotNull(intent.getParcelableExtra<Parcelable>("KEY_TASK")) as EnhanceVideoTask
    if (!task.isResultVideoDownloaded) {
      // The download runs in lifecycleScope, so it is cancelled on destroy and runs alongside the
      // rest of onCreate.
      lifecycleScope.launch(block = ResultVideoDownloader(task, this))
    }
    viewModel.setTask(task)
    // Any quality other than "FHD" or "2K" keeps the layout's default title and icon.
    when (task.quality) {
      "FHD" -> {
        binding.qualityTitle.text = getString(R.string.common_fhd_quality)
        binding.qualityOption.setQualityIcon(R.drawable.ic_hd_black_24dp)
      }
      "2K" -> {
        binding.qualityTitle.text = getString(R.string.common_2k_quality)
        binding.qualityOption.setQualityIcon(R.drawable.ic_enhance_video_2k_black_24dp)
      }
    }

    binding.qualityOption.setOnOptionChangeListener(OptionChangeListener(this, 0))
    // Must come after setTask, because handleEnhanceState reads the task back from taskState.
    handleEnhanceState()
    val resultBundle = Bundle()
    Analytics.getInstance().logEvent("VIDEO_ENHANCER_RESULT_LAUNCH", resultBundle)
  }

  override fun onDestroy() {
    super.onDestroy()
    binding.videoView.releasePlayer()
  }

  override fun onPause() {
    super.onPause()
    binding.videoView.pausePlayer()
  }

  fun handleEnhanceState() {
    // With no network it only records NoNetworkError, one of the error types that handleErrorState
    // sends back here.
    if (!AppUtils.isNetworkAvailable(this)) {
      viewModel.setError(NoNetworkError())
      return
    }
    val task = viewModel.taskState.stateFlow.value as EnhanceVideoTask

    if (task.isCompleted) {
      viewModel.handleCompletedTask()
    } else {
      viewModel.prepareUpload()

      val supportFragmentManager = supportFragmentManager
      val resultListener = UploadResultListener(this, 1)
      val dialog = VideoEnhancerUploadDialogFragment()
      dialog.task = task
      // The listener is tied to this activity's lifecycle and to the key string, and it is
      // registered before the dialog is shown so no result from the dialog is missed.
      supportFragmentManager.setFragmentResultListener(
        "VideoEnhancerUploadDialogFragment",
        this,
        resultListener
      )
      dialog.show(supportFragmentManager, null)
    }
  }

  override fun handleErrorState(errorState: ErrorState) {
    when (errorState) {
      is NoNetworkError, is TimeoutError, is ProcessingError, is UploadError -> {
        handleEnhanceState()
      }
      else -> {
        super.handleErrorState(errorState)
      }
    }
  }

  override fun onFatalError(errorState: ErrorState) {
    // Finishes the screen without calling the base implementation.
    finish()
  }
}
