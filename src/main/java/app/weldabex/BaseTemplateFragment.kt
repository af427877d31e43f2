/*
 * Shows template categories from the view model and routes a picked template one of three ways:
 * straight into the layer editor, through a custom-size dialog first, or through a premium dialog.
 * The premium dialog is used for a pro template when the user is not premium; the selection is
 * stored in pendingAction and replayed on success. Results coming back from the editor or the
 * picker go through handleRemoveBgIntent, which hands a returned "uri" extra to the hosting
 * BaseEditorActivity.
 */
package app.weldabex

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import app.editor2.BaseEditorActivity
import app.editor2.PremiumViewModel
import prefs.PremiumStatus
import customsize.CustomSizeDialogFragment
import extensions.isTrue
import flows.collectWithLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import paywall.PremiumDialogFragment
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity
import app.base.BaseFragment

/**
 * Base fragment for template selection functionality
 */
abstract class BaseTemplateFragment : BaseFragment() {

    // Re-runs the template selection once the premium dialog reports back
    var pendingAction: (() -> Unit)? = null
    /**
     * Alias for pendingAction; reading or writing it touches the same stored lambda.
     */
    var pendingPremiumAction: (() -> Unit)?
        get() = pendingAction
        set(value) { pendingAction = value }

    /** The paywall: a user who comes back premium gets the pending action run. */
    val premiumPlanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The action runs only if premium status is true once the paywall returns, and it is
            // cleared either way, so a later return cannot replay an old selection.
            if (PremiumStatus.isPremium()) pendingAction?.invoke()
            pendingAction = null
        }

    /* ───── shared launchers ───────────────────────────────────────── */
    lateinit var pickImageLauncher: ActivityResultLauncher<Intent>

    /**
     * Open so subclasses can supply their own TemplateViewModel; createStateProvider returns
     * whatever this resolves to.
     */
    open val viewModel: TemplateViewModel by viewModel()

    /**
     * Receives the layer editor's result launched from openLayerEditor.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleRemoveBgIntent(result.data)
        }

    override fun createStateProvider(): PremiumViewModel = viewModel

    /* ──────────────────────────────────────────────────────────────────
     * Observe templates
     * ──────────────────────────────────────────────────────────────────*/
    override fun onViewCreatedObserve() {
        super.onViewCreatedObserve()
        // Collection is tied to the view lifecycle, so each new view re-subscribes and
        // showTemplates gets every emitted category list.
        viewModel.templates.collectWithLifecycle(viewLifecycleOwner) {
            showTemplates(it)
        }
    }

    override fun onCreatePickerLauncher() {
        initViews()

        // Picker results take the same path as editor results, ending in handleRemoveBgIntent;
        // initViews runs before this launcher is assigned.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleRemoveBgIntent(result.data)
        }
    }

    /**
     * Abstract method to show templates - implemented by concrete classes
     */
    abstract fun showTemplates(templates: List<SnapBGHomeTemplateCategory>)

    /**
     * Handle remove background result
     */
    open fun handleRemoveBgIntent(intent: Intent?) {
        // A result without a "uri" extra, or a host that is not a BaseEditorActivity, is ignored;
        // otherwise the host finishes with the uri tagged "remove_background".
        intent?.getParcelableExtra<Uri>("uri")?.let { uri ->
            (activity as? BaseEditorActivity)?.finishWithResult(uri, "remove_background")
        }
    }

    /**
     * Handle template selection
     */
    fun onTemplateSelected(item: Template) {
        // Check if template requires pro
        if (item.requiredPro.isTrue() && !PremiumStatus.isPremium()) {
            // Store pending action for later
            pendingAction = { onTemplateSelected(item) }

            // Show premium dialog
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                // The dialog is shown only from STARTED on; below that the pending action is still
                // stored but nothing prompts the user.
                val fragmentManager = parentFragmentManager
                val dialog = PremiumDialogFragment()
                // The replay calls onTemplateSelected again, which now passes the premium check.
                // This listener and premiumPlanLauncher share pendingAction, so whichever reports
                // first consumes it.
                fragmentManager.setFragmentResultListener(
                    "premium_result",
                    viewLifecycleOwner
                ) { _, bundle ->
                    if (bundle.getBoolean("premium_result")) {
                        pendingAction?.invoke()
                    }
                    pendingAction = null
                }

                dialog.show(fragmentManager, null)
            }
        } else if (item.custom) {
            // Handle custom template
            childFragmentManager.setFragmentResultListener(
                "CustomSizeDialogFragment",
                viewLifecycleOwner
            ) { _, _ ->
                openLayerEditor(item, false, false)
            }

            // A custom template opens the editor only after the size dialog sets its result on the
            // child manager; that listener ignores the bundle and opens the editor with both flags
            // false.
            val dialog = CustomSizeDialogFragment()
            dialog.source = "TEMPLATE"
            dialog.show(childFragmentManager, null)
        } else {
            // Handle regular template
            openLayerEditor(item, false, false)
        }
    }

    /**
     * Open layer editor with template
     */
    open fun openLayerEditor(template: Template, removeBg: Boolean, addLogo: Boolean) {
        // The editor's result comes back through resultLauncher and so reaches
        // handleRemoveBgIntent.
        val intent = LayerEditorActivity.createIntent(requireContext(), template, removeBg, addLogo)
        resultLauncher.launch(intent)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
