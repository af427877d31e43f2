package ixvelio.app.remove.screen.video.picker;

import android.view.View;

/**
 * Action 0 reports selected_option 0, and any other action reports 1.
 */
public final class PickerOptionClickListener implements View.OnClickListener {
	public final OptionsBottomSheet dialog;
	public final int action;

	public PickerOptionClickListener(OptionsBottomSheet bottomSheetDialog, int action) {
		this.action = action;
		this.dialog = bottomSheetDialog;
	}

	@Override
	public final void onClick(View v) {
		// Report the chosen option back through the "update_permission" fragment result.
		switch (action) {
			case 0:
				com.facebook.appevents.h_2.V(
						d3.o_2.c0(
								new mk.j_2[] {new mk.j_2("selected_option", 0)}),
						"update_permission",
						dialog);
				// Dismissing with state loss allowed keeps a click that comes after the host saved
				// its state from throwing.
				dialog.dismissAllowingStateLoss();
				break;
			default:
				com.facebook.appevents.h_2.V(
						d3.o_2.c0(
								new mk.j_2[] {new mk.j_2("selected_option", 1)}),
						"update_permission",
						dialog);
				dialog.dismissAllowingStateLoss();
				break;
		}
	}
}
