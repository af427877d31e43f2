/*
 * Coroutine body run for each PickerUiState the picker screen receives. It pushes the album list
 * to the album controller, the selected album to the video controller and the album's name to the
 * header. When an album is selected, it cancels any album load still active in albumJob and then
 * launches AlbumSelectionCoroutine in the activity's lifecycle scope, so that work stops with the
 * activity.
 */
package ixvelio.app.remove.screen.video.picker;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import oq.Album;

import ixvelio.app.remove.screen.picker.AlbumPickerController;
import ixvelio.app.remove.screen.picker.PickerUiState;

public final class VideoPickerStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object value;
	public final VideoPickerActivity activity;

	public VideoPickerStateCollector(VideoPickerActivity videoPickerActivity, Continuation continuation) {
		super(2, continuation);
		this.activity = videoPickerActivity;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		VideoPickerStateCollector collector =
				new VideoPickerStateCollector(this.activity, continuation);
		// The emitted state arrives as the first lambda argument and is held here for
		// invokeSuspend.
		collector.value = obj;
		return collector;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		VideoPickerStateCollector collector =
				(VideoPickerStateCollector) create((PickerUiState) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		collector.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		PickerUiState state = (PickerUiState) this.value;
		VideoPickerActivity videoPickerActivity = this.activity;
		((AlbumPickerController) videoPickerActivity.albumControllerLazy.getValue())
				.setAlbums(state.albums);
		VideoPickerController mediaPagedController =
				videoPickerActivity.getVideoPickerController();
		Album album = state.selectedAlbum;
		mediaPagedController.setAlbum(album);
		// A null selection shows an empty name and skips the cancel-and-load step below.
		videoPickerActivity.getBinding().tvAlbumName.setText(
				album != null ? album.getDisplayName() : "");
		if (album != null) {
			// Cancel loading of the previously selected album before loading the new one.
			Job job = videoPickerActivity.albumJob;
			// Only a job that exists and is still active is cancelled. A null or finished job is
			// left alone.
			if (job != null && job.isActive()) {
				Job runningJob =
						videoPickerActivity.albumJob;
				if (runningJob != null) {
					// Passing a null cause makes the cancel use a default CancellationException.
					runningJob.cancel((java.util.concurrent.CancellationException) null);
				}
			}
			BuildersKt.launch(
					LifecycleOwnerKt.getLifecycleScope(videoPickerActivity),
					EmptyCoroutineContext.INSTANCE,
					CoroutineStart.DEFAULT,
					new AlbumSelectionCoroutine(videoPickerActivity, album, null));
		}
		return Unit.INSTANCE;
	}
}
