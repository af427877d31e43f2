/*
 * One click handler shared by the picker screen's controls. The action code fixed at construction
 * selects what a click does: toggle the album list, close it, go back, or open the
 * permission-update sheet and route its answer to onPermissionOption.
 */
package ixvelio.app.remove.screen.video.picker;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import ixvelio.app.remove.screen.picker.UpdatePermissionSheetFragment;

public final class VideoPickerClickListener implements View.OnClickListener {
	public final VideoPickerActivity activity;
	public final int action;

	public VideoPickerClickListener(VideoPickerActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				{
					View viewLayoutAlbum = activity.getBinding().layoutAlbum;
					// Toggles by reading the current visibility. A visible list is hidden, and an
					// invisible or gone one is shown.
					activity.showAlbumList(
							!(viewLayoutAlbum.getVisibility() == View.VISIBLE));
					break;
				}
			case 1:
				{
					activity.showAlbumList(false);
					break;
				}
			case 2:
				{
					activity.onBackPressed();
					break;
				}
			default:
				{
					// Ask how to update the media permission and react to the chosen option.
					FragmentManager supportFragmentManager =
							activity.getSupportFragmentManager();
					// The listener is registered before the sheet is shown so the sheet's result
					// has a receiver. Using the activity as lifecycle owner ties delivery to its
					// lifecycle, and registering again on a later click replaces the listener for
					// this key.
					supportFragmentManager.setFragmentResultListener(
							"update_permission", activity,
							(key, result) -> activity.onPermissionOption(result.getInt("selected_option")));
					new UpdatePermissionSheetFragment().show(supportFragmentManager, null);
					break;
				}
		}
	}
}
