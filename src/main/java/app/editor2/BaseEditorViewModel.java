/*
 * Derives a per-tool count of remaining uses from the settingsState flow that PremiumViewModel
 * holds, and answers whether that count has run out. The constructor wraps settingsState in a
 * FilteredFlow of kind 0, which passes each value through a MappingCollector bound to this view
 * model. It then turns the result into a StateFlow that lives in the view model's scope.
 */
package app.editor2;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import android.content.Context;

import app.remove.core.ImageRepository;


import data.BackgroundDataSource;

import ixvelio.app.remove.repository.SubscriptionRepository;

import extensions.BooleanExtKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;


public abstract class BaseEditorViewModel extends PremiumViewModel {
    /**
     * Holds 0 until the first mapped value arrives, and follows settingsState only once something
     * collects it, because sharing starts lazily.
     */
    public final StateFlow<Integer> remainingState;

    public BaseEditorViewModel(ImageRepository bitmapHandler, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource call) {
        super(bitmapHandler, subscriptionRepository, context, call);
        Intrinsics.checkNotNullParameter(bitmapHandler, "bitmapHandler");
        Intrinsics.checkNotNullParameter(subscriptionRepository, "subscriptionRepository");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(call, "call");
        MutableStateFlow settingsState = this.settingsState;
        // Kind 0 makes FilteredFlow cast the extra argument to BaseEditorViewModel, so this view
        // model must be the one passed here.
        FilteredFlow filtered = new FilteredFlow(settingsState, this, 0);
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        SharingStarted sharingStarted = SharingStarted.Companion.getLazily();
        Integer initialValue = 0;
        this.remainingState = FlowKt.stateIn(filtered, scope, sharingStarted, initialValue);
    }

    public abstract String getToolName();

    /**
     * True when the count is zero or below, for example 0 or -2, and false when the value is null.
     * Before the first mapped value arrives the count is still its initial 0, so this reports
     * true.
     */
    public final boolean isOutOfCredits() {
        Number value = this.remainingState.getValue();
        return BooleanExtKt.orFalse(value != null ? Boolean.valueOf(value.intValue() <= 0) : null);
    }
}
