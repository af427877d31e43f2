/*
 * Adapts Epoxy's model-click callback to the picker controller's three item handlers. The action
 * code fixed at construction picks the handler: 0 for video items, 1 for the add-photo item and
 * any other value for the extra item.
 */
package ixvelio.app.remove.screen.video.picker;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;

import items.AddPhotoModel;
import app.editor.viewholder.AddPhotoViewHolder;
import items.ExtraItemModel;
import items.ExtraItemView;
import items.VideoItemModel;
import items.VideoItemView;

public final class VideoPickerModelClickListener implements OnModelClickListener {
	public final VideoPickerController controller;
	public final int action;

	public VideoPickerModelClickListener(VideoPickerController controller, int action) {
		this.action = action;
		this.controller = controller;
	}

	@Override
	public final void onClick(EpoxyModel model, Object obj, View view, int position) {
		switch (action) {
			case 0:
				// Each cast relies on the listener having been attached to a model and view of the
				// matching type. A mismatch throws ClassCastException when the item is clicked.
				VideoPickerController.onVideoItemClick(
						controller,
						(VideoItemModel) model,
						(VideoItemView)
								obj,
						view,
						position);
				return;
			case 1:
				VideoPickerController.onAddPhotoClick(
						controller,
						(AddPhotoModel) model,
						(AddPhotoViewHolder)
								obj,
						view,
						position);
				return;
			default:
				VideoPickerController.onExtraItemClick(
						controller,
						(ExtraItemModel) model,
						(ExtraItemView) obj,
						view,
						position);
				return;
		}
	}
}
