/*
 * Bottom action sheet offering a render-quality choice, with a preview image taken from the
 * "bundle_uri" argument. It logs analytics when created and when cancelled. onCreateView inflates
 * the layout and binds every child view by hand, throwing with the resource name of the first
 * missing one. onViewCreated then rounds the preview's top corners, loads the image with Coil,
 * wires three click listeners and pads the bottom for insets. The callers set fastRenderAction and
 * bestLookAction on the public fields.
 */
package app.dialog

import analytics.Analytics as AnalyticsProvider
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import databinding.RenderTypeSelectionBinding
import androidx.core.view.updatePadding
import coil.imageLoader
import coil.request.ImageRequest
import insets.InsetsHelper
import sheet.ActionSheetDialog
import sheet.ActionSheetFragment
import ixvelio.app.remove.R
import util.ViewLifecycleUtils

class RenderTypeSheet : ActionSheetFragment() {
    /**
     * requireNotNull throws IllegalArgumentException if this is read before onCreateView has built
     * the binding.
     */
    private val binding get() = requireNotNull(_binding)
    private var _binding: RenderTypeSelectionBinding? = null
    @JvmField
    var fastRenderAction: (() -> Unit)? = null
    @JvmField
    var bestLookAction: (() -> Unit)? = null

    /**
     * Runs only on cancellation, such as back or a touch outside, not on a programmatic dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val bundle = Bundle()
        AnalyticsProvider.getInstance().logEvent("ANIME_QUALITY_SELECTOR_CLICK_BACK", bundle)
    }

    /**
     * Runs on every fragment creation, so a recreated sheet logs the launch event again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = Bundle()
        AnalyticsProvider.getInstance().logEvent("ANIME_QUALITY_SELECTOR_LAUNCH", bundle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ActionSheetDialog(requireContext(), R.style.ActionSheetStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_render_type_selection, container, false)
        // Each step sets missingId before its lookup, so after return@run it names the view that
        // failed. For example, if close is missing, the exception reads "Missing required view
        // with ID: <package>:id/close".
        var missingId = R.id.best_look_ad
        // bind every required child view, stopping at the first one that is missing
        run {
            val bestLookAd =
                ViewLifecycleUtils.findChildViewById(R.id.best_look_ad, view) as TextView? ?: return@run
            missingId = R.id.close
            val close = ViewLifecycleUtils.findChildViewById(R.id.close, view) as ImageView? ?: return@run
            missingId = R.id.create_anime
            val createAnime =
                ViewLifecycleUtils.findChildViewById(R.id.create_anime, view) as ConstraintLayout? ?: return@run
            missingId = R.id.fast_render_ad
            val fastRenderAd =
                ViewLifecycleUtils.findChildViewById(R.id.fast_render_ad, view) as TextView? ?: return@run
            missingId = R.id.icon_best_look
            val iconBestLook =
                ViewLifecycleUtils.findChildViewById(R.id.icon_best_look, view) as ImageView? ?: return@run
            missingId = R.id.icon_fast_render
            val iconFastRender =
                ViewLifecycleUtils.findChildViewById(R.id.icon_fast_render, view) as ImageView? ?: return@run
            missingId = com.karumi.dexter.R.id.image
            val image = ViewLifecycleUtils.findChildViewById(
                com.karumi.dexter.R.id.image,
                view
            ) as ShapeableImageView? ?: return@run
            missingId = R.id.title_best_look
            val titleBestLook =
                ViewLifecycleUtils.findChildViewById(R.id.title_best_look, view) as TextView? ?: return@run
            missingId = R.id.title_fast_render
            val titleFastRender =
                ViewLifecycleUtils.findChildViewById(R.id.title_fast_render, view) as TextView? ?: return@run
            missingId = R.id.unlock_pro
            val unlockPro =
                ViewLifecycleUtils.findChildViewById(R.id.unlock_pro, view) as ConstraintLayout? ?: return@run
            // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
            _binding = RenderTypeSelectionBinding(
                view as ConstraintLayout,
                bestLookAd,
                close,
                createAnime,
                fastRenderAd,
                iconBestLook,
                iconFastRender,
                image,
                titleBestLook,
                titleFastRender,
                unlockPro
            )
            // This return leaves onCreateView directly, skipping the throw below.
            return binding.root as ConstraintLayout
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pixel size is rounded to an int before becoming the float radius.
        val radius = resources.getDimensionPixelSize(R.dimen.radius_12dp).toFloat()

        with(binding.image) {
            // round the top corners of the preview
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().run {
                setTopRightCorner(CornerFamily.ROUNDED, radius)
                setTopLeftCorner(CornerFamily.ROUNDED, radius)
                build()
            }
        }
        // uri is null when the argument is absent; the request is still enqueued with that data.
        val uri = arguments?.getParcelable<Uri>("bundle_uri")
        val imageLoader = binding.image.context.imageLoader
        val request = ImageRequest.Builder(binding.image.context).apply {
            data(uri)
            target(binding.image)
        }
        // enqueue loads asynchronously and sets the result on binding.image as its target.
        imageLoader.enqueue(request.build())

        // One listener class serves the close, create and unlock views, told apart by the codes 0,
        // 1 and 2.
        binding.close.setOnClickListener(QualityDialogClickListener(this, 0))
        binding.createAnime.setOnClickListener(QualityDialogClickListener(this, 1))
        binding.unlockPro.setOnClickListener(QualityDialogClickListener(this, 2))

        // The sheet's content stays above the navigation bar.
        InsetsHelper.doOnApplyInsets(view) { v, insets -> v.updatePadding(bottom = insets.systemWindowInsetBottom) }
    }
}
