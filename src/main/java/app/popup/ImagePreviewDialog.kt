/*
 * Shows a picked image in a fully expanded bottom sheet with select, edit and retry buttons. The
 * caller passes the image Uri under IMAGE_URI and a sample flag under IS_SAMPLE as arguments.
 * onViewCreated loads the image with Coil and gives the select listener the Uri and the flag. Edit
 * and retry share ImageActionListener with indices 0 and 1.
 */
package app.popup

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ImagePreviewBinding
import coil.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ixvelio.app.remove.R
import extensions.orFalse

class ImagePreviewDialog : BottomSheetDialogFragment() {

    private val binding by lazy { ImagePreviewBinding.inflate(layoutInflater) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.ActionSheetStyle)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val behavior = bottomSheetDialog?.behavior
        // Expanded at once so the sheet opens at full height rather than stopping at its peek
        // height. If the dialog is not a BottomSheetDialog, the safe cast makes this step do
        // nothing.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // A missing IMAGE_URI argument makes requireNotNull throw here, before any view is bound.
        val imageUri = requireNotNull(arguments?.getParcelable<Uri>("IMAGE_URI"))
        val isSample = arguments?.getBoolean("IS_SAMPLE").orFalse()

        binding.ivSelectedImage.load(imageUri)

        binding.tvSelect.setOnClickListener(SelectImageClickListener(this, imageUri, isSample))
        binding.tvEdit.setOnClickListener(ImageActionListener(this, 0))
        binding.tvRetry.setOnClickListener(ImageActionListener(this, 1))
    }

    companion object {
        /** The fragment result the buttons answer, with "action" select (and the photo), edit or retry. */
        const val RESULT = "ENHANCE_MODE_SELECT_DIALOG_FRAGMENT"
    }
}
