package ixvelio.app.remove.screen.picker

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import sheet.SheetLauncher

/** The sheet's two rows: [option] 0 selects more photos, 1 opens the settings; the sheet closes. */
class UpdatePermissionClickListener(private val sheet: UpdatePermissionSheetFragment, private val option: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    sheet.setFragmentResult(SheetLauncher.REQUEST_KEY, bundleOf(SheetLauncher.SELECTED_OPTION to option))
    sheet.dismiss()
  }
}
