/*
 * Serves as one home-screen click callback whose fixed index decides how to read its argument and
 * what to do. Index 0 takes a Template, logs it and hands it to the fragment; 1 and 2 take a
 * category and open it; 5 takes removed image data and refreshes the cutout preview and list.
 * Every other index takes a View and goes through onViewClick, which branches on index again to
 * log an event and open a dialog, picker or activity. The argument is cast without checks, so a
 * wrong type for an index throws ClassCastException.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.ops.TensorUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.android.material.imageview.ShapeableImageView
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.picker.SimpleImagePickerActivity
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationActivity
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

class HomeTemplateClickHandler(
    private val index: Int,
    private val fragment: HomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val template = p1 as Template
                val analytics = fragment.analytics
                TensorUtils.createTemplateClickEvent(analytics, template.id).logEvent()
                fragment.onTemplateSelected(template)
            }

            1 -> onCategoryClick(p1 as SnapBGHomeTemplateCategory)
            2 -> onCategoryClick(p1 as SnapBGHomeTemplateCategory)
            3 -> onViewClick(p1 as View)
            4 -> onViewClick(p1 as View)
            5 -> {
                // The cast is to a nullable type, so a null argument returns before anything
                // happens instead of throwing.
                val data = p1 as RemovedImageData? ?: return
                // The tutorial check is queued to run once the view lifecycle is started, not
                // inside this call; HomeTutorialAction with index 0 shows the dialog only if it
                // was never shown.
                fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted { HomeTutorialAction(0, fragment)() }
                fragment.cutoutController().setCutoutUri(data.objecturi)
                (fragment.binding.imageCutout as ShapeableImageView).setImageURI(data.objecturi)
                val value = fragment.viewModel().cutoutItems.value
                // The controller is given the view model's current cutout items with the new data
                // appended at the end.
                fragment.cutoutController().setItems(value + data)
            }

            6 -> onViewClick(p1 as View)
            7 -> onViewClick(p1 as View)
            else -> onViewClick(p1 as View)
        }
    }

    /**
     * Indices 1 and 2 open the same category and differ only in the analytics event name logged.
     */
    private fun onCategoryClick(category: SnapBGHomeTemplateCategory) {
        when (index) {
            1 -> {
                val bundle = bundleOf("template_category" to category.id)
                Firebase.analytics.logEvent("SNAP_BG_TEMPLATE_SELECT_CLICK_SEE_ALL_TEMPLATE", bundle)
                HomeFragment.openCategory(fragment, category)
            }

            else -> {
                val bundle = bundleOf("template_category" to category.id)
                Firebase.analytics.logEvent("SNAP_BG_TEMPLATE_SELECT_CLICK_MORE_TEMPLATE", bundle)
                HomeFragment.openCategory(fragment, category)
            }
        }
    }

    private fun onViewClick(view: View) {
        when (index) {
            3 -> {
                val bundle = Bundle()
                Firebase.analytics.logEvent("SNAP_BG_TEMPLATE_SELECT_CLICK_COLOR", bundle)
                HomeFragment.showBackgroundOptions(fragment, null, true)
            }

            4 -> {
                val id = view.id
                // Only btn_add_bg and btn_stock_library act here; a click on any other view id
                // does nothing.
                if (id != R.id.btn_add_bg) {
                    if (id == R.id.btn_stock_library) {
                        val bundle = Bundle()
                        Firebase.analytics.logEvent(
                            "SNAP_BG_TEMPLATE_SELECT_CLICK_STOCK_LIBRARY",
                            bundle
                        )
                        HomeFragment.showBackgroundOptions(fragment, null, showStockLibrary = true)
                    }
                } else {
                    val bundle = Bundle()
                    Firebase.analytics.logEvent(
                        "SNAP_BG_TEMPLATE_SELECT_CLICK_UPLOAD_BG",
                        bundle
                    )
                    val context = fragment.requireContext()
                    val intent = Intent(context, SimpleImagePickerActivity::class.java)
                    // The chosen image comes back through the fragment's insertBackgroundPicker
                    // callback, not through this handler.
                    fragment.insertBackgroundPicker.launch(intent)
                }
            }

            6 -> {
                fragment.requireActivity().onBackPressed()
            }

            7 -> {
                val bundle = Bundle()
                Firebase.analytics.logEvent(
                    "SNAP_BG_TEMPLATE_SELECT_CLICK_BACKGROUND_GENERATION",
                    bundle
                )
                val intent =
                    Intent(fragment.requireContext(), BackgroundGenerationActivity::class.java)
                // If removedImageData has no value yet, the extra is put as null and the activity
                // still starts.
                intent.putExtra("data", fragment.viewModel().removedImageData.value as Parcelable?)
                fragment.startActivity(intent)
            }

            else -> {
                val bundle = Bundle()
                Firebase.analytics.logEvent("SNAP_BG_TEMPLATE_SELECT_CLICK_EDIT_CUTOUT", bundle)
                // The event above is logged even when no removed image data exists and this early
                // return skips the launch.
                val removedImageData =
                    fragment.viewModel().removedImageData.value ?: return
                fragment.cutoutLauncher.launch(
                    Intent(
                        fragment.requireContext(),
                        SnapBgRemoveBackgroundMainEditorActivity::class.java
                    )
                        .putExtra("data", removedImageData)
                )
            }
        }
    }
}
