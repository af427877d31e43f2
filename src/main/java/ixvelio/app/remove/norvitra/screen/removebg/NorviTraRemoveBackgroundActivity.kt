/*
 * Runs background removal for one image and returns the cut-out's uri to the caller. onCreate
 * wires the buttons and starts loadImageAndRemoveBackground, and observeViewModel collects the
 * view model's result, error and progress flows. A result finishes the activity with RESULT_OK.
 * Network and server errors only hide the loading views, other errors go to the base handling, and
 * dismissing one finishes the activity.
 */
package ixvelio.app.remove.norvitra.screen.removebg

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.editor2.BaseActivity
import com.facebook.internal.collectWhileStarted
import com.facebook.internal.setUpWindow
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import databinding.PassportMakerRemoveBackgroundBinding
import errors.ErrorState
import errors.NetworkError
import errors.ServerError
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import passportremovebg.NorviTraRemoveBackgroundViewModel
import passportremovebg.RemoveBackgroundLoader
import ixvelio.app.remove.norvitra.data.PassportTemplate
import viewext.onClick

/**
 * Expects the image uri as intent data and a PassportTemplate under "template". On success it
 * returns NorviTraRemovedImageData under "data" with RESULT_OK.
 */
class NorviTraRemoveBackgroundActivity : BaseActivity() {
    /**
     * The getter is renamed because its default JVM name would clash with the private getBinding()
     * below.
     */
    @get:JvmName("lazyBinding")
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // The binding is inflated on first access, without synchronization.
        PassportMakerRemoveBackgroundBinding.inflate(layoutInflater)
    }

    override val viewModel: NorviTraRemoveBackgroundViewModel by viewModel()

    /**
     * Both parameters are ignored; only the animation and the overlay are shown.
     */
    override fun showLoadingState(withTitle: String, isCancellable: Boolean) {
        getBinding().lottieScan.visibility = View.VISIBLE
        getBinding().layoutLoading.visibility = View.VISIBLE
    }

    override fun hideLoadingState() {
        getBinding().lottieScan.visibility = View.GONE
        // INVISIBLE keeps the overlay's space in the layout, while the animation is removed with
        // GONE.
        getBinding().layoutLoading.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        setUpWindow(this)
        getBinding().tvCancel.onClick {
            finish()
        }
        getBinding().tryAgain.onClick {
            Firebase.analytics.logEvent("PASSPORT_MAKER_REMOVE_BG_CLICK_RETRY", Bundle())
            loadImageAndRemoveBackground()
        }
        // Choosing another image and reading the guideline both just finish, with no result set.
        getBinding().chooseOtherImage.onClick {
            finish()
        }

        getBinding().readGuideLine.onClick {
            finish()
        }
        loadImageAndRemoveBackground()
        Firebase.analytics.logEvent("PASSPORT_MAKER_REMOVE_BG_LAUNCH", Bundle())
    }

    override fun observeViewModel() {
        // The uri from resultFlow is wrapped for the caller's result handler.
        collectWhileStarted(viewModel.resultFlow, this) { uri ->
            setResult(RESULT_OK, Intent().putExtra("data", NorviTraRemovedImageData(uri)))
            finish()
        }
        collectWhileStarted(viewModel.errorFlow, this) {
            handleError(it)
        }
        collectWhileStarted(viewModel.progressFlow, this) { isLoading ->
            if (isLoading) showLoadingState("", false) else hideLoadingState()
        }
    }

    private fun loadImageAndRemoveBackground() {
        val uri = intent.data
        // The "template" extra is required; if it is missing, the !! throws a
        // NullPointerException.
        val template: PassportTemplate = intent.getParcelableExtra("template")!!
        viewModel.updateLoading(true)
        viewModel.loadingFlow.value = false
        // With no image uri, the loader is not started: loadingFlow is set back to true and the
        // state is reset.
        if (uri == null) {
            viewModel.loadingFlow.value = true
            viewModel.resetState()
        } else {
            // viewModelScope defaults to the main dispatcher; tapping retry starts another loader
            // run.
            viewModel.viewModelScope.launch {
                RemoveBackgroundLoader(viewModel, uri, template)()
            }
        }
    }

    override fun handleError(errorState: ErrorState) {
        when (errorState) {
            is NetworkError, is ServerError -> {
                hideLoadingState()
            }

            else -> {
                super.handleError(errorState)
            }
        }
    }

    /**
     * Any dismissed error closes the screen without a result.
     */
    override fun onErrorDismissed(errorState: ErrorState) {
        finish()
    }

    private fun getBinding(): PassportMakerRemoveBackgroundBinding {
        return binding
    }
}
