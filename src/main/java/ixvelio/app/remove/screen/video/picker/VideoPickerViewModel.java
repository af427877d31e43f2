package ixvelio.app.remove.screen.video.picker;

import android.content.Context;

import app.remove.core.ImageRepository;
import data.VideoRepository;

import datasource.BackgroundDataSource;

import java.io.File;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.screen.picker.PickerUiState;

import tn.c2_2;
import tn.p1_2;

import app.editor2.PremiumViewModel;

/**
 * Holds the picker state for video selection and loads the albums through its own coroutine scope.
 */
public final class VideoPickerViewModel extends PremiumViewModel {
	public final VideoRepository videoRepository;

	public final SubscriptionRepository subscriptionRepository;
	public final ImageRepository dispatchers;
	public final Context context;
	public final BackgroundDataSource mediaStore;

	public final c2_2 albumsState;

	public File outputFile;

	public VideoPickerViewModel(VideoRepository videoRepository, SubscriptionRepository subscriptionRepository,
			ImageRepository dispatchers, Context context,
			BackgroundDataSource dataSource) {
		super(dispatchers, subscriptionRepository, context, dataSource);
		this.videoRepository = videoRepository;
		this.subscriptionRepository = subscriptionRepository;
		this.dispatchers = dispatchers;
		this.context = context;
		this.mediaStore = dataSource;
		// albumsState starts from a default PickerUiState, so collectors get a value before
		// loadAlbums finishes.
		this.albumsState = p1_2.c(new PickerUiState());
		p1_2.c(Boolean.FALSE);
	}

	@Override
	public final ImageRepository getBitmapHandler() {
		// The dispatchers repository doubles as the bitmap handler for the base class.
		return dispatchers;
	}

	public final void loadAlbums() {
		// Each call launches a new LoadAlbumsCoroutine, and nothing here cancels earlier ones.
		jj.i_2.t1(com.bumptech.glide.c_2.g0(this), null, 0, new LoadAlbumsCoroutine(this, null), 3);
	}

	@Override
	public final SubscriptionRepository getSubscriptionRepository() {
		return subscriptionRepository;
	}
}
