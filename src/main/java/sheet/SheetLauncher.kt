/*
 * Opens the permission sheet and relays the user's choice. The result listener is registered under
 * REQUEST_KEY before the sheet is shown, and the chosen option comes back as an ordinal under
 * SELECTED_OPTION.
 */
package sheet

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import ixvelio.app.remove.screen.picker.PermissionOption
import ixvelio.app.remove.screen.picker.UpdatePermissionSheetFragment

/** Opens the update-permission sheet and hands the option chosen in it to [onOption]. */
object SheetLauncher {
    const val REQUEST_KEY = "update_permission"
    const val SELECTED_OPTION = "selected_option"

    @JvmStatic
    fun show(owner: LifecycleOwner, fragmentManager: FragmentManager, onOption: (PermissionOption) -> Unit) {
        // The ordinal indexes PermissionOption.values(), so the sheet must send one that is in
        // range.
        fragmentManager.setFragmentResultListener(REQUEST_KEY, owner) { _, result ->
            onOption(PermissionOption.values()[result.getInt(SELECTED_OPTION)])
        }
        UpdatePermissionSheetFragment().show(fragmentManager, REQUEST_KEY)
    }
}
