/*
 * Keeps the super-erase arguments alongside a state flow of UiState for the super-erase screen. It
 * inherits its repositories and context from PremiumViewModel.
 */
package ui.result;

import android.content.Context;

import app.remove.core.ImageRepository;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.editor2.PremiumViewModel;

import ixvelio.app.remove.repository.SubscriptionRepository;

import data.BackgroundDataSource;

public final class SuperEraseResultViewModel extends PremiumViewModel {
    public final SuperEraseArguments arguments;
    public final MutableStateFlow uiState;

    public SuperEraseResultViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource, SuperEraseArguments arguments) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.arguments = arguments;
        // Starts with no bitmap, null detected objects, an empty suggestion list and all four
        // flags false.
        this.uiState = StateFlowKt.MutableStateFlow(new UiState(null, null, CollectionsKt.emptyList(), false, false, false, false));
    }
}
