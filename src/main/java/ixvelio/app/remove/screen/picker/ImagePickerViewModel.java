/*
 * Holds the image picker screen's state. It serves a paged photo stream for each album, keeps an
 * album list and a loading flag as state flows, and records the camera photo or picked photo
 * handed between steps. Album pages come from an AlbumPagingSource built on the app context.
 * reload() starts the album load in viewModelScope. The image repository passed in also goes to
 * the PremiumViewModel base and is returned by three separate getters.
 */
package ixvelio.app.remove.screen.picker;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import java.io.File;

import data.BackgroundDataSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import app.remove.core.ImageRepository;
import core.Navigator;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import paging.AlbumPagingSource;

import app.editor2.PremiumViewModel;

import ixvelio.app.remove.repository.SubscriptionRepository;

public final class ImagePickerViewModel extends PremiumViewModel {
    /**
     * Null until setCameraFile is called; updateCameraFile reads it.
     */
    public File tempFile;
    /**
     * Null until a photo is picked through setImageUri or updateCameraFile.
     */
    public Uri tempUri;
    public final Navigator navigation;
    public final SubscriptionRepository subscriptionRepository;
    public final ImageRepository navigationHost;
    public final Context appContext;
    public final BackgroundDataSource lifecycleOwner;
    public final MutableStateFlow<PickerUiState> albumsState;
    public final MutableStateFlow<Boolean> loadingState;
    /** Photos loaded per page of an album. */
    public static final int PAGE_SIZE = 60;

    public ImagePickerViewModel(Context context, BackgroundDataSource backgroundDataSource, ImageRepository imageRepository, Navigator navigator, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.navigation = navigator;
        this.subscriptionRepository = subscriptionRepository;
        this.navigationHost = imageRepository;
        this.appContext = context;
        this.lifecycleOwner = backgroundDataSource;
        // Both flows start at defaults: an empty-constructed PickerUiState and not loading.
        this.albumsState = StateFlowKt.MutableStateFlow(new PickerUiState());
        this.loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    /**
     * Each call builds a new Pager with PAGE_SIZE photos per page, so a caller should keep the
     * returned flow rather than call this for every collection. cachedIn holds the loaded pages in
     * viewModelScope, so a new collector of the same flow reuses them until the view model is
     * cleared. The factory lambda makes a fresh AlbumPagingSource each time paging invalidates the
     * old one.
     */
    public final Flow<PagingData<Uri>> albumFlow(String album) {
        Intrinsics.checkNotNullParameter(album, "album");
        return CachedPagingDataKt.cachedIn(new Pager<>(new PagingConfig(PAGE_SIZE), () -> new AlbumPagingSource(appContext, album)).getFlow(), ViewModelKt.getViewModelScope(this));
    }

    public final void reload() {
        // The job runs in viewModelScope and is cancelled with it; the load itself is done by
        // loadAlbums, which receives this view model.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ImagePickerLoadCoroutineKt.loadAlbums(this, continuation));
    }

    // Suspends until the loading state emits a matching value.
    public final Object awaitTrue(Continuation continuation) {
        // The predicate passes each Boolean through, so first resumes on the first true, and
        // returns at once if the flow is already true. The found value is dropped and Unit
        // returned instead, while COROUTINE_SUSPENDED is passed back so the caller suspends.
        Object result = FlowKt.first(this.loadingState, (value, next) -> value, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /** The loading flag under the name the screen gives it. */
    public final MutableStateFlow<Boolean> getIsLoading() {
        return loadingState;
    }

    /** The camera's temp photo, set before the camera starts. */
    public final File getCameraFile() {
        return tempFile;
    }

    public final void setCameraFile(File file) {
        tempFile = file;
    }

    /** The picked photo, which the tool screens are opened with. */
    public final Uri getImageUri() {
        return tempUri;
    }

    public final void setImageUri(Uri uri) {
        tempUri = uri;
    }

    /** Where the camera's temp photo is made. */
    public final ImageRepository getFileManager() {
        return navigationHost;
    }

    /**
     * Same repository as getFileManager and getBitmapHandler.
     */
    public final ImageRepository getFileStorage() {
        return navigationHost;
    }

    public final Navigator getNavigator() {
        return navigation;
    }

    /** The photo the camera took becomes the picked photo. */
    public final void updateCameraFile() {
        // Needs setCameraFile to have been called first; the file URI replaces any photo picked
        // earlier.
        tempUri = Uri.fromFile(tempFile);
    }

    @Override
    public final ImageRepository getBitmapHandler() {
        return this.navigationHost;
    }

    @Override
    public final SubscriptionRepository getSubscriptionRepository() {
        return this.subscriptionRepository;
    }
}
