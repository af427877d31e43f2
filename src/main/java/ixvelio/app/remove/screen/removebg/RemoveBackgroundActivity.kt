package ixvelio.app.remove.screen.removebg

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.editor2.BaseEditorActivity
import app.editor2.BaseEditorViewModel
import app.editor2.saveEditingUri
import pickup.PickupImageState
import events.UriSavedEvent
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import removebg.editor.EditorActionLambda
import removebg.editor.RemoveBackgroundViewModel
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

/**
 * The remove-background tool: opened with the picked photo's `uri` and
 * `ARG_IS_SAMPLE_IMAGE`, it prepares the photo and hosts the navigation graph of its steps, the
 * cut-out (RemoveBackgroundMainEditorFragment) and Edit Background, which share its view model.
 */
class RemoveBackgroundActivity : BaseEditorActivity() {
    override val viewModel: RemoveBackgroundViewModel by viewModel()

    /** The host of the steps' navigation graph. */
    private val navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        setContentView(R.layout.activity_remove_background)
        // Debian's aapt knows no navigation resources: the graph is an xml resource, set here.
        navHost.navController.setGraph(R.xml.remove_background_graph)
        val uri = intent.getParcelableExtra<Uri>("uri")
        if (savedInstanceState == null && uri != null) {
            lifecycleScope.launch { viewModel.saveEditingUri(uri) }
        }
    }

    /** Once saveEditingUri has prepared the photo, the backend cuts its subject out. */
    override fun onPickupImageState(pickupImageState: PickupImageState) {
        super.onPickupImageState(pickupImageState)
        if (pickupImageState == UriSavedEvent) viewModel.removeBackground()
    }

    /** The bottom bar's Done on the cut-out step: saves the cut-out as its Save button does. */
    override fun setUpEditor() {
        (navHost.childFragmentManager.primaryNavigationFragment as? RemoveBackgroundMainEditorFragment)?.let { EditorActionLambda(it, 1)() }
    }

    /** The cut-out step's bar; null on Edit Background, which has none. */
    override fun getBottomBar(): EditorBottomBar? = findViewById(R.id.bottom_bar)

    override fun getEditorViewModel(): BaseEditorViewModel = viewModel
}
