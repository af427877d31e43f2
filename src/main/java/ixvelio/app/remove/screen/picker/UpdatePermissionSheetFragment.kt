/*
 * Shows a bottom sheet that inflates the update-permission layout and binds its two TextViews into
 * an UpdatePermissionBinding. Each TextView gets a PickerOptionClickListener with its own index.
 * onCreateView stores the binding or throws, and onViewCreated reads it, so onCreateView must run
 * first.
 */
package ixvelio.app.remove.screen.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.UpdatePermissionBinding
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.video.picker.PickerOptionClickListener

class UpdatePermissionSheetFragment : BottomSheetDialogFragment() {
    private var binding: UpdatePermissionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_update_permission, container, false)
        // missingId always holds the ID being looked up, so the exception names the first view
        // that is absent.
        var missingId = R.id.select_more_photo
        val selectMorePhoto = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (selectMorePhoto != null) {
            missingId = R.id.update_permission
            val updatePermission = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (updatePermission != null) {
                // The cast expects the inflated root to be a LinearLayout and throws
                // ClassCastException otherwise.
                val root = view as LinearLayout
                binding = UpdatePermissionBinding(root, selectMorePhoto, updatePermission, 0)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 0 belongs to selectMorePhoto and index 1 to updatePermission.
        requireNotNull(binding).selectMorePhoto.setOnClickListener(PickerOptionClickListener(this, 0))
        requireNotNull(binding).updatePermission.setOnClickListener(PickerOptionClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
