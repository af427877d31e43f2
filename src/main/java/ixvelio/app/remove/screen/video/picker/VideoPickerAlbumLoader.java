/*
 * Coroutine body that starts loading one album inside the scope it is given and records the
 * resulting job on the activity as albumJob. Keeping the job there lets VideoPickerStateCollector
 * cancel an unfinished load when a different album is selected.
 */
package ixvelio.app.remove.screen.video.picker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import oq.Album;

public final class VideoPickerAlbumLoader extends SuspendLambda implements Function2<Object, Object, Object> {
	public Object scope;
	public final VideoPickerActivity activity;
	public final Album album;

	public VideoPickerAlbumLoader(VideoPickerActivity videoPickerActivity, Album selectedAlbum, Continuation continuation) {
		// The arity is 2 because the lambda takes a coroutine scope and a continuation.
		super(2, continuation);
		this.activity = videoPickerActivity;
		this.album = selectedAlbum;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		VideoPickerAlbumLoader loader =
				new VideoPickerAlbumLoader(this.activity, this.album, continuation);
		// The scope passed to create is stored on the new instance, because invokeSuspend needs it
		// to launch the load.
		loader.scope = obj;
		return loader;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		VideoPickerAlbumLoader loader =
				(VideoPickerAlbumLoader) create((CoroutineScope) obj, (Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		// The body only launches a child job and never suspends, so running it directly and
		// returning Unit completes the call.
		loader.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		CoroutineScope coroutineScope = (CoroutineScope) this.scope;
		VideoPickerActivity videoPickerActivity = this.activity;
		Album selectedAlbum = this.album;
		// This overwrites any earlier albumJob. Cancelling the previous job is left to the state
		// collector, which checks albumJob before a new selection.
		videoPickerActivity.albumJob = BuildersKt.launch(
				coroutineScope,
				EmptyCoroutineContext.INSTANCE,
				CoroutineStart.DEFAULT,
				new AlbumLoadCoroutine(videoPickerActivity, selectedAlbum, null));
		return Unit.INSTANCE;
	}
}
