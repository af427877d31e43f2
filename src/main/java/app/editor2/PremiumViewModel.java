package app.editor2;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.remove.core.AppConfigProvider;

import billing.PlanDiscountKt;
import app.remove.core.ImageRepository;

import data.BackgroundDataSource;

import ixvelio.app.remove.data.SaveCounter;
import ixvelio.app.remove.repository.SubscriptionRepository;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import limit.LimitState;

import pickup.PickupImageState;

import prefs.PremiumStatus;

import state.EditorState;
import state.LoadingState;

/**
 * The base of the app's view models: the photo a tool works on, the user's premium state and what
 * is left of each tool's daily limit, and the states and events the screen shows.
 */
public class PremiumViewModel extends ViewModel {
    public final Context context;
    public final ImageRepository imageRepository;
    public final SubscriptionRepository subscriptionRepository;
    public final BackgroundDataSource backgroundDataSource;
    /** What is left of each tool's daily limit; every value null (no limit) for premium users. */
    public final MutableStateFlow<LimitState> settingsState = StateFlowKt.MutableStateFlow(new LimitState());
    public SaveCounter saveCounter;
    /** The steps of preparing a picked photo, for the screen's onPickupImageState. */
    public final Channel<PickupImageState> channelRequest = ChannelKt.Channel(Channel.UNLIMITED, null, null);
    /** The loading popup's state, for BaseActivity. */
    public final MutableSharedFlow<LoadingState> loadingState = SharedFlowKt.MutableSharedFlow(0, 16, null);
    /** The screen's state, for BaseActivity.onStateChanged. */
    public final MutableSharedFlow<EditorState> editorState = SharedFlowKt.MutableSharedFlow(1, 16, null);
    /** The saving shown on the unlock-pro banner, in percent; asked of the store when collected. */
    public final Flow<Integer> bannerState;

    public PremiumViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository,
                            Context context, BackgroundDataSource backgroundDataSource) {
        this.imageRepository = imageRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.context = context;
        this.backgroundDataSource = backgroundDataSource;
        this.bannerState = PlanDiscountKt.yearlyDiscount(subscriptionRepository);
        FlowKt.launchIn(FlowKt.onEach(subscriptionRepository.isPremium(), new ResetStateLambda(this, null)),
                ViewModelKt.getViewModelScope(this));
        FlowKt.launchIn(FlowKt.onEach(PremiumStatus.INSTANCE.saveCounter(context), new SaveCounterUpdateLambda(this, null)),
                ViewModelKt.getViewModelScope(this));
        // What the store holds decides the premium state from the start.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new DelayedLaunchLambda(0L, this, null));
    }

    /**
     * Asks the store what the user owns and stores the premium state it gives (SubscriptionRepository.check);
     * the first argument, null when ProcessContinuation re-enters with the store's answer, is not read.
     */
    public Object updatePremiumStatus(Object unused, Continuation<? super Boolean> continuation) {
        ProcessContinuation frame;
        if (continuation instanceof ProcessContinuation
                && (((ProcessContinuation) continuation).stateBits & Integer.MIN_VALUE) != 0) {
            frame = (ProcessContinuation) continuation;
            frame.stateBits -= Integer.MIN_VALUE;
        } else {
            frame = new ProcessContinuation(this, continuation);
        }
        if (frame.step == 0) {
            frame.step = 1;
            return subscriptionRepository.check(frame);
        }
        ResultKt.throwOnFailure(frame.result);
        return frame.result;
    }

    public ImageRepository getBitmapHandler() {
        return imageRepository;
    }

    public SubscriptionRepository getSubscriptionRepository() {
        return subscriptionRepository;
    }

    /** Whether a free user has used up today's saves of [tool] (a service id such as "anime"); never for a premium user. */
    public static boolean isDailyLimitReached(PremiumViewModel viewModel, String tool) {
        Integer remaining = viewModel.settingsState.getValue().remaining(tool);
        return remaining != null && remaining <= 0;
    }

    /** Each tool's daily limit for a free user. */
    public LimitState getDailyLimitConfig() {
        return AppConfigProvider.dailyLimit();
    }
    /*
     * What EditorResultCallback hands over: a photo back from the crop (kind 0) or the picker (kinds
     * 1 to 6) becomes the photo to work on (loadBitmap), one for the removal of its background at
     * that tool's size (saveEditingUri); a cancelled one drops the photo.
     */
    public void resetImage() {
        imageRepository.setProcessBitmap(null);
    }

    public void cropImage(Uri uri) {
        load(uri);
    }

    public void shareImage(Uri uri) {
        load(uri);
    }

    public void upsampleImage(Uri uri) {
        load(uri);
    }

    public void processImage(Uri uri) {
        load(uri);
    }

    public void exportImage(Uri uri) {
        load(uri);
    }

    public void downloadImage(Uri uri) {
        load(uri);
    }

    public void removeBackground(Uri uri) {
        launch((scope, continuation) -> SaveEditingUriCoroutineKt.saveEditingUri(this, uri, continuation));
    }

    private void load(Uri uri) {
        launch((scope, continuation) -> LoadBitmapCoroutineKt.loadBitmap(this, uri, continuation));
    }

    private void launch(Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> step) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, step);
    }
}
