package ixvelio.app.remove.screen.picker;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import background.BackgroundDataSource;

import base.Unit;

import callbacks.AlbumCallback;

import continuation.Continuation;

import app.remove.core.ImageRepository;
import core.Navigator;

import coroutinestate.CoroutineSingletons;

import flow.Flow;
import flow.MutableStateFlow;
import flow.StateFlowKt;

import flowoperators.FlowOperator;

import flowterminal.FlowTerminal;

import intrinsics.Intrinsics;

import launcher.CoroutineLauncher;

import pager.Pager;

import paging.AlbumPagingSource;

import app.editor2.PremiumViewModel;

import ixvelio.app.remove.repository.SubscriptionRepository;

import util.SharedUtils;

/**
 * View model for the image picker. It holds the album list state and a loading flag, and keeps a
 * camera temp file and URI in mutable fields.
 */
public final class ImagePickerViewModel extends PremiumViewModel {
    public File tempFile;
    public Uri tempUri;
    public final Navigator navigation;
    public final SubscriptionRepository subscriptionRepository;
    public final ImageRepository navigationHost;
    public final Context appContext;
    public final BackgroundDataSource lifecycleOwner;
    public final MutableStateFlow albumsState;
    public final MutableStateFlow loadingState;

    public ImagePickerViewModel(Context context, BackgroundDataSource backgroundDataSource, ImageRepository imageRepository, Navigator navigator, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.navigation = navigator;
        this.subscriptionRepository = subscriptionRepository;
        this.navigationHost = imageRepository;
        this.appContext = context;
        this.lifecycleOwner = backgroundDataSource;
        this.albumsState = StateFlowKt.MutableStateFlow(new PickerUiState());
        // The loading flag starts false, so awaitTrue stays suspended until something else emits a
        // matching value.
        this.loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    /**
     * Each call builds a new Pager and paging source for the album. Keep the returned flow instead
     * of calling again for the same album. A null album throws.
     */
    public final Flow albumFlow(String album) {
        Intrinsics.checkNotNullParameter(album, "album");
        return SharedUtils.cachedIn((Flow) new Pager(new AlbumPagingSource(), new AlbumCallback(2, this, album)).flow, com.bumptech.glide.c_2.g0(this));
    }

    public final void reload() {
        // This returns at once. ImagePickerLoadCoroutine runs later in the launched coroutine.
        CoroutineLauncher.launch(com.bumptech.glide.c_2.g0(this), null, 0, new ImagePickerLoadCoroutine(this, null), 3);
    }

    // Suspends until the loading state emits a matching value.
    public final Object awaitTrue(Continuation continuation) {
        Object result = FlowTerminal.first(new FlowOperator(this.loadingState, 13), continuation);
        // COROUTINE_SUSPENDED must be passed back unchanged so the caller suspends. A completed
        // result is replaced by Unit, so the matched value is never returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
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
