package sheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The app's bottom-sheet popups. */
open class ActionSheetFragment : BottomSheetDialogFragment()

/** The dialog of an action sheet, opened fully expanded. */
class ActionSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    override fun onStart() {
        super.onStart()
        behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
    }
}
