/*
 * Lets the user pick and trim a video before enhancing it. onCreate stores 2 under
 * "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS" and loads any URI from the intent in a coroutine. It
 * also shows the trimmer tooltip to non-premium users up to a configured number of times and
 * counts each showing. setupViews sets the trimmer's maximum length from the premium or free
 * config. Two activity-result launchers share EditorResultListener, told apart by 0 and 1.
 * startProcessingJob keeps at most one enhancement task running at a time from this activity.
 */
package ixvelio.app.remove.screen.video.enhance

import analytics.Analytics
import android.os.Bundle
import android.widget.TextView
import app.editor2.BaseActivity
import app.remove.core.AppConfigProvider
import androidx.lifecycle.lifecycleScope
import contracts.StartForResultContract
import databinding.VideoEnhancerEditorBinding
import io.DialogUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PremiumStatus
import ixvelio.app.remove.R
import utils.AppUtils
import videoenhance.EditorClickHandler
import videoenhance.EditorResultListener
import videoenhance.EditorVideoLoader
import videoenhance.EditorViewModel
import videoenhance.EnhancementTask
import viewext.ViewExtensions

class VideoEnhancerEditorActivity : BaseActivity() {
  companion object {
    const val DEFAULT_FLAG = 0
  }

  val binding: VideoEnhancerEditorBinding by lazy(LazyThreadSafetyMode.NONE) {
    VideoEnhancerEditorBinding.inflate(layoutInflater)
  }
  override val viewModel: EditorViewModel by viewModel()
  var processingJob: Job? = null

  val galleryLauncher = registerForActivityResult(StartForResultContract(), EditorResultListener(this, 0))

  val trimLauncher = registerForActivityResult(StartForResultContract(), EditorResultListener(this, 1))

  override fun setupViews() {
    updateDurationLimit()
    ViewExtensions.setClickListener(binding.icClose, EditorClickHandler(this, 0))
    ViewExtensions.setClickListener(binding.actionButton, EditorClickHandler(this, 1))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)

    // In this helper the value comes before the key.
    PremiumStatus.putInt(
      DialogUtils.preferences(),
      2,
      "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS",
    )

    val data = intent.data
    // Without a data URI nothing is loaded at startup.
    if (data != null) {
      lifecycleScope.launch(block = EditorVideoLoader(this, data))
    }

    val resultBundle = Bundle()
    Analytics.getInstance().logEvent("ENHANCE_VIDEO_LAUNCH", resultBundle)

    //Show tooltip for free users
    val showCount = PremiumStatus.getInt(
      DialogUtils.preferences(),
      "KEY_VIDEO_ENHANCER_TOOLTIP"
    )
    val tooltipLimit = AppConfigProvider.videoEnhancerConfig().timeShowTooltip
    // When the config gives no limit, 3 is used; e.g. a stored count of 2 gives 2 < 3 and the
    // tooltip shows, while a count of 3 does not.
    val shouldShowTooltip = showCount < (tooltipLimit ?: 3)
    if (!PremiumStatus.isPremium() && shouldShowTooltip) {
      binding.trimmer.showTooltip = true
      // The stored count grows by one each time the tooltip shows, so under the default limit it
      // appears on three launches.
      val newCount = PremiumStatus.getInt(
        DialogUtils.preferences(),
        "KEY_VIDEO_ENHANCER_TOOLTIP"
      ) + 1
      PremiumStatus.putInt(
        DialogUtils.preferences(),
        newCount, "KEY_VIDEO_ENHANCER_TOOLTIP"
      )
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    binding.trimmer.release()
  }

  override fun onPause() {
    super.onPause()
    binding.trimmer.pause()
  }

  fun updateDurationLimit() {
    val isPremium = PremiumStatus.isPremium()
    val config = AppConfigProvider.videoEnhancerConfig()
    val maxTime = if (isPremium) config.proMaxDuration else config.freeMaxDuration
    // A missing config value falls back to 15 seconds; e.g. for a free user with no
    // freeMaxDuration, 15 s becomes 15000 ms, and the tooltip shows 15000 / 1000 = 15.
    val timeInSeconds = maxTime ?: 15

    with(binding) {
      trimmer.maxDurationMs = TimeUnit.MILLISECONDS.convert(timeInSeconds.toLong(), TimeUnit.SECONDS)
      (trimmer.viewBinding.tooltipText as TextView).text =
        trimmer.context.getString(R.string.tooltip_enhance_video_duaration_limited, trimmer.maxDurationMs / 1000)
      // Called after maxDurationMs and the tooltip text are set, so the trimmer redraws with the
      // new limit.
      trimmer.refresh()
      proBadge.setPro(isPremium)
    }
  }

  fun startProcessingJob() {
    // processingJob?.isActive is null before the first launch. While an earlier job is still
    // active the call returns, so repeated taps do not start a second task.
    if (AppUtils.isTrue(processingJob?.isActive)) {
      return
    }

    viewModel.setLoading(false)
    processingJob = lifecycleScope.launch(block = EnhancementTask(this))
  }
}
