package ixvelio.app.remove.screen.removebg.crop

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.editor2.BaseActivity
import com.canhub.cropper.CropImageView
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import app.editor.ActionCallback
import ixvelio.app.remove.screen.photoeditor.navigation.EditorCropBottomNavigationView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import removebg.editor.RemoveBackgroundViewModel

/**
 * The crop step of the remove-background tool: the prepared photo in a crop frame. Apply crops it to
 * the frame and goes back to the cut-out, made again on the cropped photo; close goes back as it was.
 */
class CropImageFragment : Fragment(R.layout.fragment_crop_image) {
    val viewModel: CropViewModel by viewModel()
    private val editorViewModel: RemoveBackgroundViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cropView = view.findViewById<CropImageView>(R.id.crop_image_view)!!
        viewModel.photo?.let(cropView::setImageBitmap)
        val bar = view.findViewById<EditorCropBottomNavigationView>(R.id.crop_bar)!!
        bar.setOnCloseClickListener { findNavController().popBackStack() }
        bar.setOnApplyClickListener { cropView.cropRect?.let(::crop) }
        repeatOnStarted(viewLifecycleOwner) {
            viewModel.cropped.collect {
                editorViewModel.removeBackground()
                findNavController().popBackStack()
            }
        }
        repeatOnStarted(viewLifecycleOwner) {
            viewModel.errors.collect { event ->
                // The popup's button runs the crop it carries again.
                (activity as? BaseActivity)?.showDialog(event.type, event.message, ActionCallback(3, this@CropImageFragment, event))
            }
        }
    }

    /** Crops the photo to [rect] in the view model's scope. */
    fun crop(rect: Rect) = viewModel.viewModelScope.launch { CropRectTask(rect, viewModel)() }
}
