package app.editor2

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.popup.LoadingDialog
import dialog.DialogAction
import errors.ErrorState
import events.DefaultServiceEvent
import events.EditorEvent
import events.EffectSelectionEvent
import events.EnhanceEvent
import events.ErrorEvent
import events.LoadingEvent
import events.ObjectRemovalEvent
import events.ProfilePhotoEvent
import events.RemoveBackgroundEvent
import events.RestoreEvent
import events.RestyleEvent
import events.SkyWizardEvent
import events.SnapBgEvent
import events.TextRemovalEvent
import events.WireRemovalEvent
import ixvelio.app.remove.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pickup.PickupImageState
import state.EditorState
import state.ErrorType

/**
 * The base of the app's screens: it shows its view model's loading and error states as popups and
 * hands its screen states to [onStateChanged].
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract val viewModel: PremiumViewModel

    /** Whether the photo being edited is one of the app's samples. */
    @JvmField
    var isSampleImage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchJob(StartCollectLambda(this, null))
        launchJob(LaunchEditorLambda(this, null))
        ShowSharingDialogAction(this, 0)()
        lifecycleScope.launch { viewModel.channelRequest.receiveAsFlow().collect { onPickupImageState(it) } }
        setupViews()
        observeState()
        observeViewModel()
    }

    /** Starts collecting what the screen shows of its view model; called at the end of onCreate. */
    open fun observeViewModel() {}

    open fun showLoadingState(withTitle: String, isCancellable: Boolean) = showLoading(withTitle, isCancellable)

    open fun hideLoadingState() = hideLoading()

    /** Shows [errorState] in the error popup; its button runs [onErrorDismissed]. */
    open fun handleError(errorState: ErrorState) {
        hideLoadingState()
        showDialog(errorState.type, errorState.message) {
            it?.dismiss()
            onErrorDismissed(errorState)
        }
    }

    open fun onErrorDismissed(errorState: ErrorState) = handleErrorState(errorState)

    /** Joins the screen's views to their actions, once, as the screen is created. */
    open fun setupViews() {}

    /** Starts collecting the view model's states for the screen, once, as the screen is created. */
    open fun observeState() {}

    /** Shows the popup of [errorState]; its retry hands the error to [handleErrorState]. */
    fun showErrorState(errorState: ErrorState) = handleError(errorState)

    /** What a retry of [errorState] does; a screen that can't retry it gives up through [onFatalError]. */
    open fun handleErrorState(errorState: ErrorState) = onFatalError(errorState)

    open fun onFatalError(errorState: ErrorState) {}

    @Suppress("UNCHECKED_CAST")
    private fun launchJob(job: Function2<*, *, *>) {
        lifecycleScope.launch(block = job as suspend CoroutineScope.() -> Unit)
    }

    open fun onStateChanged(state: EditorState) {}

    /**
     * What preparing a picked photo tells the screen: the loading popup, the error popup, or the tool
     * that the photo was prepared for, which the screens that open tools (picker, preview) start.
     */
    open fun onPickupImageState(pickupImageState: PickupImageState) {
        when (pickupImageState) {
            LoadingEvent -> showLoading()
            ErrorEvent -> showError("")
            ObjectRemovalEvent -> openRemoveObject()
            RestoreEvent -> openRestoration()
            TextRemovalEvent -> openRemoveText()
            WireRemovalEvent -> openRemoveWire()
            EnhanceEvent -> openEnhanceImage()
            ProfilePhotoEvent -> openProfilePhoto()
            EffectSelectionEvent -> openEffectSelection()
            RemoveBackgroundEvent -> openRemoveBackground()
            EditorEvent -> openEditor()
            RestyleEvent -> openRestyle()
            SkyWizardEvent -> openSkyWizard()
            SnapBgEvent -> openSnapBg()
            DefaultServiceEvent -> openDefaultService()
            else -> hideLoading()
        }
    }

    open fun openRemoveObject() {}

    open fun openRemoveText() {}

    open fun openRemoveWire() {}

    open fun openRestoration() {}

    open fun openRemoveBackground() {}

    open fun openEnhanceImage() {}

    open fun openRestyle() {}

    open fun openEffectSelection() {}

    open fun openSkyWizard() {}

    open fun openSnapBg() {}

    open fun openEditor() {}

    open fun openProfilePhoto() {}

    open fun openTemplates() {}

    open fun openDefaultService() {}

    /** Shows the loading popup with [title] under its spinner; [cancelable] lets back dismiss it. */
    @JvmOverloads
    fun showLoading(title: String = "", cancelable: Boolean = false) {
        hideLoading()
        val titles = if (title.isEmpty()) arrayListOf() else arrayListOf(title)
        val dialog = LoadingDialog()
        dialog.arguments = bundleOf("dialog_title" to titles, "cancelable" to cancelable)
        dialog.show(supportFragmentManager, LOADING_TAG)
    }

    /** Shows [message] in the in-screen toast of [type]. */
    fun showMessage(message: String, type: listeners.ToastType) =
        listeners.ToastManager(listeners.ToastBuilder().also { it.type = type; it.message = message }).show(this)

    fun hideLoading() {
        (supportFragmentManager.findFragmentByTag(LOADING_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /** Replaces the loading popup by the error popup of [error], titled [title] when one is given. */
    @JvmOverloads
    fun showError(title: String, error: ErrorType? = null) {
        hideLoading()
        showDialog(error, title) { it?.dismiss() }
    }

    /**
     * Shows the error popup of [type] with [message]. API and network errors offer a retry, which
     * runs [onAction], and a close button; a server outage's button ends the screen.
     */
    fun showDialog(type: ErrorType?, message: String?, onAction: (Dialog?) -> Unit): AlertDialog {
        val retry = type == ErrorType.API || type == ErrorType.NETWORK
        val title = when (type) {
            ErrorType.NETWORK -> R.string.popup_error_network_title
            ErrorType.SERVER_OUTAGE -> R.string.popup_error_server_title
            else -> R.string.popup_error_unknown_title
        }
        val body = when (type) {
            ErrorType.NETWORK -> R.string.popup_error_network_body
            ErrorType.SERVER_OUTAGE -> R.string.popup_error_server_body
            else -> R.string.popup_error_unknown_body
        }
        val positive: DialogAction = ErrorDialogAction(this, if (retry) R.string.popup_button_retry else R.string.popup_button_ok, type, onAction)
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(if (message.isNullOrEmpty()) getString(body) else message)
            .setCancelable(false)
            .setPositiveButton(positive.label) { dialog, _ -> positive.onClick(dialog as Dialog) }
        if (retry) {
            val close: DialogAction = DismissDialogAction(this, R.string.popup_button_close)
            builder.setNegativeButton(close.label) { dialog, _ -> close.onClick(dialog as Dialog) }
        }
        return builder.show()
    }

    /** Asks [title] / [message]: [positive] runs [onPositive], close runs [onNegative]. */
    fun showDialog(title: String, message: String, positive: String, onPositive: () -> Unit, onNegative: () -> Any?): AlertDialog =
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(R.string.popup_button_close) { _, _ -> onNegative() }
            .show()

    companion object {
        const val LOADING_TAG = "loading"
    }
}
