/*
 * Keeps a template chosen on the compose screens and an image uri that may arrive with the
 * launching or a later intent, then passes both to background removal. handleIntentUri fills
 * pendingUri from a share stream or a "uri" query parameter. Choosing a template stores it first,
 * then either uses and clears pendingUri or opens the gallery, each only after the permission
 * helper calls back. launchRemoveBackground runs only when a template is set. onCreate sets the
 * content, starts the loader on the IO dispatcher, reads the launching intent and starts the state
 * collector.
 */
package ixvelio.app.remove.norvitra.screen.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.norvitra.events.PassportHomeActivityResultHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.editor2.BaseActivity
import ads.AdManager
import com.facebook.internal.setStatusBar
import com.facebook.internal.setUpWindow
import common.TemplateScreen
import common.getStreamUri
import io.preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import passporthome.PassportHomeContent
import passporthome.PassportHomeLoader
import app.norvitra.events.PassportHomeStateCollector
import passporthome.PassportHomeViewModel
import settings.savePreference
import ixvelio.app.remove.R
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemoveBackgroundActivity
import ixvelio.app.remove.screen.picker.PermissionHelper
import ui.TemplateSelectionScreen

/**
 * Lets the user choose a passport template, then an image, and hands both to background removal.
 * On success it opens the passport editor's preview with the template and the cut-out.
 */
class NorviTraHomeComposeActivity : BaseActivity() {
    /**
     * The compose screens reach this view model through activity.viewModel, so they share its
     * state with the loader started in onCreate.
     */
    override val viewModel: PassportHomeViewModel by viewModel()

    /**
     * Koin resolves the AdManager only when the Lazy's value is first read.
     */
    @JvmField
    val viewModelDelegate: Lazy<AdManager> = inject()

    companion object {
        @Composable
        fun showHomeScreen(
            activity: NorviTraHomeComposeActivity,
            navController: NavHostController
        ) {
            setUpWindow(activity)
            // The lambdas are positional: back-stack pop, template choice, finish, back press, and
            // a gallery pick.
            TemplateSelectionScreen(
                activity.viewModel,
                { navController.popBackStack() },
                { template ->
                    handleTemplateSelected(activity, template)
                },
                { activity.finish() },
                { activity.onBackPressedDispatcher.onBackPressed() },
                {
                    // Unlike handleTemplateSelected, this opens the gallery directly, without
                    // going through the permission helper.
                    activity.imagePickerLauncher.launch(
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                    )
                }
            )
        }

        @Composable
        fun showHomeScreenWithStatusBar(
            activity: NorviTraHomeComposeActivity,
            navController: NavHostController
        ) {
            setStatusBar(
                activity,
                R.color.white,
                true
            )
            TemplateScreen(
                activity.viewModel,
                navController,
                { template ->
                    handleTemplateSelected(activity, template)
                }
            )
        }

        // The template is stored before any launch, because launchRemoveBackground does nothing
        // while selectedTemplate is null.
        fun handleTemplateSelected(
            activity: NorviTraHomeComposeActivity,
            template: PassportTemplate
        ) {
            activity.selectedTemplate = template
            val imageUri = activity.pendingUri
            val permissionHelper = activity.imagePicker

            // A shared image is used once; otherwise the user picks one
            if (imageUri != null) {
                // Clearing the field before the request means a later template choice opens the
                // gallery instead of reusing the shared image; the lambda keeps its own copy in
                // imageUri.
                activity.pendingUri = null
                permissionHelper.requestPermissions({
                    activity.launchRemoveBackground(imageUri)
                }, false)
            } else {
                permissionHelper.requestPermissions({
                    activity.imagePickerLauncher.launch(
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                    )
                }, false)
            }
        }
    }

    /**
     * Written by handleIntentUri and consumed once by handleTemplateSelected.
     */
    var pendingUri: Uri? = null
    @JvmField
    var selectedTemplate: PassportTemplate? = null

    val imagePicker = PermissionHelper(this)
    /**
     * The cut-out's result opens the passport editor's preview with the selected template
     * (PassportHomeActivityResultHandler kind 0); a picked image starts the cut-out (any other kind).
     */
    val removeBackgroundLauncer =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PassportHomeActivityResultHandler(this, 0) as ActivityResultCallback<ActivityResult>)
    /**
     * Both launchers are registered in property initializers, which run before the activity is
     * started, as registerForActivityResult requires.
     */
    @JvmField
    val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PassportHomeActivityResultHandler(this, 1) as ActivityResultCallback<ActivityResult>)

    /**
     * With no template selected, the call is silently ignored and the uri is dropped.
     */
    fun launchRemoveBackground(imageUri: Uri) {
        selectedTemplate?.let { template ->
            val intent = Intent(
                this,
                NorviTraRemoveBackgroundActivity::class.java
            ).putExtra(
                "template",
                template
            )
            // The image goes as intent data and the template as the "template" extra, which is
            // what NorviTraRemoveBackgroundActivity reads.
            intent.data = imageUri
            // On success, the launched activity returns RESULT_OK with NorviTraRemovedImageData
            // under "data".
            removeBackgroundLauncer.launch(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PassportHomeContent(this)
        }
        setUpWindow(this)
        viewModel.updateLoading(false)
        // viewModelScope outlives this activity instance, so the loader keeps running across a
        // configuration change.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            PassportHomeLoader(viewModel)()
        }
        // A share that starts the activity is held in pendingUri before the user chooses a
        // template.
        handleIntentUri(intent)
        // lifecycleScope cancels the collector when the activity is destroyed.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = PassportHomeStateCollector(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        // This runs on every destroy, configuration changes included, so the flag is false after
        // the first destroy.
        savePreference(
            IxveLioApplication.preferences,
            "first_launch",
            false
        )
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent replaces pendingUri, and an intent with neither a stream nor a "uri"
        // parameter sets it to null.
        handleIntentUri(intent)
    }

    private fun handleIntentUri(intent: Intent?) {
        val streamUri = intent?.getStreamUri()
        pendingUri = if (intent != null && streamUri != null) {
            // Removing the extra means a later read of this same Intent object finds no stream.
            intent.removeExtra(Intent.EXTRA_STREAM)
            streamUri
        } else {
            // The fallback reads the intent passed in, and expects a "uri" query parameter.
            intent?.data?.getQueryParameter("uri")?.let(Uri::parse)
        }
    }

}
