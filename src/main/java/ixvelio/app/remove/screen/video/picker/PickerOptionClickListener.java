/*
 * Click handler for the option buttons of the permission-update sheet. It publishes the chosen
 * option under the "update_permission" result key and then closes the sheet.
 * VideoPickerClickListener registers the matching result listener before it shows the sheet.
 */
package ixvelio.app.remove.screen.video.picker;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;

import ixvelio.app.remove.screen.picker.UpdatePermissionSheetFragment;

import kotlin.Pair;

public final class PickerOptionClickListener implements View.OnClickListener {
	public final UpdatePermissionSheetFragment dialog;
	public final int action;

	public PickerOptionClickListener(UpdatePermissionSheetFragment bottomSheetDialog, int action) {
		this.action = action;
		this.dialog = bottomSheetDialog;
	}

	@Override
	public final void onClick(View v) {
		// Report the chosen option back through the "update_permission" fragment result.
		switch (action) {
			case 0:
				FragmentKt.setFragmentResult(
						dialog,
						"update_permission",
						BundleKt.bundleOf(new Pair[] {new Pair<>("selected_option", 0)}));
				// Dismissing with state loss allowed means the close does not fail after the host
				// has saved its state.
				dialog.dismissAllowingStateLoss();
				break;
			// Any action other than 0 reports option 1, so the receiver only ever sees 0 or 1.
			default:
				FragmentKt.setFragmentResult(
						dialog,
						"update_permission",
						BundleKt.bundleOf(new Pair[] {new Pair<>("selected_option", 1)}));
				dialog.dismissAllowingStateLoss();
				break;
		}
	}
}
