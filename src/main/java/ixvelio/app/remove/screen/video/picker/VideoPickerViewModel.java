/*
 * View model behind the video picker. It keeps the repositories that the premium base class needs
 * and returns them through the overridden getters. It also holds the picker's album state as a
 * MutableStateFlow that starts from a default PickerUiState. loadAlbums starts LoadAlbumsCoroutine
 * in the view-model scope, so the load is cancelled when the view model is cleared.
 */
package ixvelio.app.remove.screen.video.picker;

import android.content.Context;

import app.remove.core.ImageRepository;
import data.VideoRepository;

import data.BackgroundDataSource;

import java.io.File;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.screen.picker.PickerUiState;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.editor2.PremiumViewModel;

public final class VideoPickerViewModel extends PremiumViewModel {
	public final VideoRepository videoRepository;

	public final SubscriptionRepository subscriptionRepository;
	public final ImageRepository dispatchers;
	public final Context context;
	public final BackgroundDataSource mediaStore;

	public final MutableStateFlow<PickerUiState> albumsState;

	public File outputFile;

	public VideoPickerViewModel(VideoRepository videoRepository, SubscriptionRepository subscriptionRepository,
			ImageRepository dispatchers, Context context,
			BackgroundDataSource dataSource) {
		// The same repositories and data source go to the base class and are also kept in this
		// class's own fields.
		super(dispatchers, subscriptionRepository, context, dataSource);
		this.videoRepository = videoRepository;
		this.subscriptionRepository = subscriptionRepository;
		this.dispatchers = dispatchers;
		this.context = context;
		this.mediaStore = dataSource;
		// Starting from a default state gives collectors a value before any album load has
		// finished.
		this.albumsState = StateFlowKt.MutableStateFlow(new PickerUiState());
		StateFlowKt.MutableStateFlow(Boolean.FALSE);
	}

	@Override
	public final ImageRepository getBitmapHandler() {
		// Returns the same ImageRepository that was passed to the constructor and to the base
		// class.
		return dispatchers;
	}

	public final void loadAlbums() {
		// Each call launches a new coroutine, and nothing here cancels an earlier one that is
		// still running.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadAlbumsCoroutine(this, null));
	}

	@Override
	public final SubscriptionRepository getSubscriptionRepository() {
		return subscriptionRepository;
	}
}
