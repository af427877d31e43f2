/*
 * Turns each result-screen state into view changes, either for the image fragment or for the host
 * activity. ResultStateObserver and QuaroVikStateCollector pass this object to collectLatest, so
 * invoke runs once per emitted state. For the fragment, it loads the current image, or a fallback,
 * and sets undo and redo from the history list. For the activity, it drives the error and loading
 * overlays, the saved and rate-limit popups, counters kept in preferences, the image or video
 * container, and closing the screen. One-shot flags are cleared by updating the same state flow,
 * so each action brings a further emission with that flag off.
 */
package quarovik

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.editor2.ErrorDialogAction
import app.editor2.PremiumViewModel
import enhance.EnhancePopupFragment
import io.DialogUtils
import kotlinx.coroutines.flow.update
import message.MessageHelper
import popup.MessageDialogFragment
import app.popup.TooltipPopup
import popup.TooltipType
import prefs.PremiumStatus
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.anime.result.QuaroVikActivity

/**
 * Applies an [QuaroVikUiModel] to the image result fragment (variant 0)
 * or to the result activity (any other variant).
 */
class QuaroVikUiUpdater(
    private val target: Any,
    private val variant: Int
) : suspend (QuaroVikUiModel) -> kotlin.Unit {
    /**
     * The suspend signature lets collectLatest accept this object; the work itself never suspends.
     */
    override suspend fun invoke(uiModel: QuaroVikUiModel): kotlin.Unit {
        return applyUiModel(uiModel)
    }

    /**
     * Variant 0 requires the target to be an AnimeImageResultFragment; any other variant requires
     * an QuaroVikActivity, or the cast throws ClassCastException.
     */
    fun applyUiModel(uiModel: QuaroVikUiModel) {
        if (variant == 0) {
            updateFragment(target as AnimeImageResultFragment, uiModel)
        } else {
            updateActivity(target as QuaroVikActivity, uiModel)
        }
    }

    private fun updateFragment(fragment: AnimeImageResultFragment, uiModel: QuaroVikUiModel) = fragment.binding.apply {
        // A null image, a null path and an empty path all take the fallback branch, which hides
        // compare.
        uiModel.currentImage?.path?.takeUnless { it.isEmpty() }?.let {
            fragment.loadImage(it)
            this.btnCompare.visibility = View.VISIBLE
        } ?: run {
            fragment.loadImage(uiModel.fallbackPath)
            this.btnCompare.visibility = View.GONE
        }
        val history = uiModel.history
        // Undo and redo appear only when history holds at least two entries.
        this.btnUndo.visibility = if (history.size > 1) View.VISIBLE else View.GONE
        // indexOf uses equals. With three entries and the current image at index 0, undo is
        // disabled and redo enabled; at index 2 it is the reverse.
        this.btnUndo.isEnabled = history.indexOf(uiModel.currentImage).let { it > 0 }
        this.btnRedo.visibility = if (history.size > 1) View.VISIBLE else View.GONE
        this.btnRedo.isEnabled = history.indexOf(uiModel.currentImage).let { it < history.size - 1 }
    }

    private fun updateActivity(activity: QuaroVikActivity, uiModel: QuaroVikUiModel) {
        val binding = activity.binding
        val hasError = uiModel.error != null
        val loading = uiModel.isLoading
        // The blocking overlay shows while loading or on error. Retry shows only on error once
        // loading has stopped, so an error during loading shows the overlay without retry.
        binding.blockView.setVisibility(if (hasError || loading) View.VISIBLE else View.GONE)
        binding.btnRetry.setVisibility(if (hasError && !loading) View.VISIBLE else View.GONE)

        uiModel.error?.let {
            // messageRes is a string resource id, resolved here to the text shown.
            activity.showError(it.messageRes.let { activity.getString(it) })
        } ?: activity.hideError()

        val resultPath = uiModel.currentImage?.path

        if (uiModel.showSavedPopup) {
            // The enhance popup needs all three: it was shown fewer than 3 times, it was not last
            // shown today, and a result path exists. Otherwise the plain saved message is shown.
            if (PremiumStatus.getInt(
                    DialogUtils.preferences(),
                    "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT",
                ) < 3 && !DateUtils.isToday(
                    PremiumStatus.getLong(
                        DialogUtils.preferences(),
                        "LAST_TIME_SHOW_ENHANCE_ANIME_RESULT_POPUP",
                    ),
                ) && resultPath != null
            ) {
                val fm = activity.supportFragmentManager
                val enhancePopupBundle = bundleOf("path" to resultPath)
                EnhancePopupFragment().apply {
                    arguments = enhancePopupBundle
                }.also { it.show(fm, null) }
            } else {
                val fm = activity.supportFragmentManager
                MessageHelper.showMessage(fm, activity.getString(R.string.popup_saved_image_title))
            }
            // Clears the flag so the next emission does not show the popup again.
            activity.viewModel.state.update { it.copy(showSavedPopup = false) }
        }

        if (uiModel.imageSaved) {
            // PremiumStatus's count grows only when this is not the first save, while
            // SAVED_ANIME_IMAGE_COUNT grows on every save; for example, a stored 4 becomes 5.
            if (!activity.isFirstSave) {
                PremiumStatus.setCount(PremiumStatus.getCount() + 1)
            }
            val savedCount = PremiumStatus.getInt(DialogUtils.preferences(), "SAVED_ANIME_IMAGE_COUNT") + 1
            PremiumStatus.putInt(DialogUtils.preferences(), savedCount, "SAVED_ANIME_IMAGE_COUNT")
            MessageHelper.showMessage(
                activity.supportFragmentManager,
                activity.getString(R.string.popup_saved_video_title),
            )
            // Clearing imageSaved keeps the counters from being incremented again on the next
            // emission.
            activity.viewModel.state.update { it.copy(imageSaved = false) }
        }

        val isImage = uiModel.mediaType == PhotoBackgroundType.IMAGE
        if (isImage) {
            activity.showImageResult()
        } else {
            val videoResultTag = "AnimeVideoResultFragment"
            // The tag lookup keeps repeated emissions from replacing an existing video fragment;
            // commitAllowingStateLoss lets the transaction run even after state was saved.
            val videoResultFragment = activity.supportFragmentManager.findFragmentByTag(videoResultTag)
            if (videoResultFragment == null) {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.media_container, AnimeVideoResultFragment(), videoResultTag)
                    .commitAllowingStateLoss()
            }
        }
        binding.apply {
            // The tab for the media already shown is disabled, and the other tab stays enabled.
            videoTab.isEnabled = isImage
            imageTab.isEnabled = !isImage
        }

        if (uiModel.showRefreshTooltip) {
            TooltipPopup.show(binding.anchor, TooltipType.ANIME_REFRESH, Gravity.BOTTOM, null)
            // Storing the shown flag in preferences, together with clearing the state flag, keeps
            // the tooltip from reappearing.
            PremiumStatus.putBoolean(DialogUtils.preferences(), "IS_ANIME_REFRESH_TOOLTIP_SHOWED", true)
            activity.viewModel.state.update { it.copy(showRefreshTooltip = false) }
        }
        if (uiModel.shouldClose) {
            // The caller receives RESULT_OK with extra_close set to true; the rest of this method
            // still runs before the activity finishes.
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("extra_close", true)
            })
            activity.finish()
        }

        // Seconds are split into minutes and seconds, so 125 becomes "2m5s".
        uiModel.rateLimitSeconds?.let { seconds ->
            val time = "${seconds / 60}m${seconds % 60}s"
            // Body text with the remaining wait time in bold
            val builder = SpannableStringBuilder()
            val body = activity.getString(R.string.popup_error_rate_limit_body, time)
            builder.append(body)
            // The localized body must contain the time text unchanged so that indexOf can find the
            // range to make bold.
            val start = body.indexOf(time)
            val end = time.length + start
            builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val message = SpannedString(builder)
            val title = activity.getString(R.string.popup_error_rate_limit_title)
            val action = ErrorDialogAction(activity, R.string.popup_button_ok, null, null)
            val iconRes: Int? = R.drawable.ic_server_outage
            val dialog = MessageDialogFragment()
            dialog.title = title
            dialog.message = message
            dialog.title = title
            dialog.positiveAction = action
            dialog.negativeAction = null
            // Cannot be cancelled, so only the OK action closes the dialog.
            dialog.isCancelable = false
            dialog.iconRes = iconRes
            dialog.gravity = Gravity.CENTER
            dialog.dismissListener = null
            dialog.show(activity.supportFragmentManager, null)
            // Resetting to null keeps the dialog from being shown again on later emissions.
            activity.viewModel.state.update { it.copy(rateLimitSeconds = null) }
        }

        // Once the daily limit for "anime" is reached, the counter is replaced by the share icon;
        // otherwise a null saveCount hides both the counter and its layout.
        if (PremiumViewModel.isDailyLimitReached(activity.viewModel, "anime")) {
            binding.shareSave.apply {
                counterView.isGone = true
                shareIcon.isVisible = true
            }
        } else {
            binding.shareSave.apply {
                saveCountLayout.isVisible = uiModel.saveCount != null
                counterView.isVisible = uiModel.saveCount != null
                counterView.text = uiModel.saveCount?.toString() ?: ""
                shareIcon.isGone = true
            }
        }

        // The success message appears only when the current image has a non-empty path.
        binding.successMessage.isVisible = !resultPath.isNullOrEmpty()
    }
}
