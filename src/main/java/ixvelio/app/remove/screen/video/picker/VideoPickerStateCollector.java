package ixvelio.app.remove.screen.video.picker;

import com.facebook.internal.x_2;

import mk.z_2;

import model.Album;

import qn.h1_2;

import ixvelio.app.remove.screen.picker.PickerUiState;

/**
 * Runs once for each emitted PickerUiState. It pushes the albums and the selected album into the
 * UI and starts loading that album.
 */
public final class VideoPickerStateCollector extends sk.i_2 implements zk.n_2 {
	public Object value;
	public final VideoPickerActivity activity;

	public VideoPickerStateCollector(VideoPickerActivity videoPickerActivity, qk.f_2 continuation) {
		super(2, continuation);
		this.activity = videoPickerActivity;
	}

	@Override
	public final qk.f_2 create(Object obj, qk.f_2 continuation) {
		VideoPickerStateCollector collector =
				new VideoPickerStateCollector(this.activity, continuation);
		// The emitted state is kept here so that invokeSuspend can read it back.
		collector.value = obj;
		return collector;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		VideoPickerStateCollector collector =
				(VideoPickerStateCollector) create((PickerUiState) obj, (qk.f_2) obj2);
		z_2 unit = z_2.a;
		collector.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		x_2.D0(obj);
		PickerUiState state = (PickerUiState) this.value;
		VideoPickerActivity videoPickerActivity = this.activity;
		((AlbumPickerController) videoPickerActivity.albumControllerLazy.getValue())
				.setAlbums(state.albums);
		VideoPickerController mediaPagedController =
				videoPickerActivity.getVideoPickerController();
		Album album = state.selectedAlbum;
		mediaPagedController.setAlbum(album);
		// A missing album or album name shows an empty label instead of null text.
		videoPickerActivity.getBinding().tvAlbumName.setText(
				album != null && album.name != null ? album.name : "");
		// With no selected album, nothing is cancelled and no new load starts.
		if (album != null) {
			// Cancel loading of the previously selected album before loading the new one.
			h1_2 job = videoPickerActivity.albumJob;
			// The job is read again before cancelling because albumJob is a mutable field.
			if (job != null && job.v()) {
				h1_2 runningJob =
						videoPickerActivity.albumJob;
				if (runningJob != null) {
					runningJob.a(null);
				}
			}
			jj.i_2.t1(
					f3.b_2.A(videoPickerActivity),
					null,
					0,
					new AlbumSelectionCoroutine(videoPickerActivity, album, null),
					3);
		}
		return z_2.a;
	}
}
