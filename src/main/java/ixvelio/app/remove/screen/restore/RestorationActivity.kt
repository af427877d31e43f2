package ixvelio.app.remove.screen.restore

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import app.editor2.BaseActivity
import app.popup.DailyLimitDialog
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorTopAppBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import restoration.RestorationViewModel
import screens.SaveScreenLauncher
import state.ErrorType
import widgets.EditorTopBarClicksListener
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

/**
 * Restore an old photo: opened with the photo's `uri` (and `ARG_IS_SAMPLE_IMAGE`), it shows the
 * backend's result and saves it under the tool's daily limit.
 */
open class RestorationActivity : BaseActivity() {
    override val viewModel: RestorationViewModel by viewModel()

    /** The loading popup's title while the backend works. */
    protected open val loadingTitle = R.string.popup_loading_restoring

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        setContentView(R.layout.activity_restoration)
        val topBar = findViewById<EditorTopAppBar>(R.id.topBar)!!
        val image = findViewById<ImageView>(R.id.ivResult)!!
        topBar.setOnClicksListener(TopBarClicks())
        repeatOnStarted(this) { viewModel.remainingState.collect { topBar.setSaveCount(it) } }
        repeatOnStarted(this) {
            viewModel.result.collect { result ->
                if (result == null) return@collect
                hideLoading()
                image.setImageBitmap(result)
            }
        }
        repeatOnStarted(this) { viewModel.errors.collect { showCallError(it) } }
        repeatOnStarted(this) { viewModel.saved.collect { SaveScreenLauncher.openSaveScreen(this@RestorationActivity, it, "", "") } }
        start()
    }

    private fun start() {
        showLoading(getString(loadingTitle))
        viewModel.start(intent.getParcelableExtra<Uri>("uri")!!)
    }

    /** The error popup of a failed call; its retry sends the photo again. */
    private fun showCallError(code: Int) {
        hideLoading()
        showDialog(if (code == 1600) ErrorType.NETWORK else ErrorType.API, null) { dialog ->
            dialog?.dismiss()
            start()
        }
    }

    private inner class TopBarClicks : EditorTopBarClicksListener {
        override fun onBackClicked() = NavigationActionCallback(this@RestorationActivity, 8).performAction()

        override fun onUndoClicked() {}

        override fun onUndoLongClicked() {}

        override fun onRedoClicked() {}

        /** A free user past today's saves of this tool meets the daily-limit popup instead. */
        override fun onSaveClicked() {
            if (viewModel.isOutOfCredits()) {
                DailyLimitDialog.show(supportFragmentManager, viewModel.toolName)
                return
            }
            if (viewModel.result.value != null) viewModel.save()
        }
    }
}
