package ixvelio.app.remove.screen.video.picker;

import com.facebook.internal.x_2;

import mk.z_2;

import model.Album;

import qn.d0_2;

/**
 * Starts AlbumLoadCoroutine for one album in the given scope and keeps its job on the activity.
 */
public final class VideoPickerAlbumLoader extends sk.i_2 implements zk.n_2 {
	public Object scope;
	public final VideoPickerActivity activity;
	public final Album album;

	public VideoPickerAlbumLoader(VideoPickerActivity videoPickerActivity, Album selectedAlbum, qk.f_2 continuation) {
		super(2, continuation);
		this.activity = videoPickerActivity;
		this.album = selectedAlbum;
	}

	@Override
	public final qk.f_2 create(Object obj, qk.f_2 continuation) {
		VideoPickerAlbumLoader loader =
				new VideoPickerAlbumLoader(this.activity, this.album, continuation);
		// create receives the coroutine scope as obj, and invokeSuspend launches into it.
		loader.scope = obj;
		return loader;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		VideoPickerAlbumLoader loader =
				(VideoPickerAlbumLoader) create((d0_2) obj, (qk.f_2) obj2);
		z_2 unit = z_2.a;
		loader.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		x_2.D0(obj);
		d0_2 coroutineScope = (d0_2) this.scope;
		VideoPickerActivity videoPickerActivity = this.activity;
		Album selectedAlbum = this.album;
		// Storing the job in albumJob is what lets VideoPickerStateCollector cancel this load when
		// another album is selected.
		videoPickerActivity.albumJob = jj.i_2.t1(
				coroutineScope,
				null,
				0,
				new AlbumLoadCoroutine(videoPickerActivity, selectedAlbum, null),
				3);
		return z_2.a;
	}
}
