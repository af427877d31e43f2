package ui.result;

import android.content.Context;

import app.remove.core.ImageRepository;

import flow.ValueFlow;
import flow.ValueFlows;

import lists.EmptyListHolder;

import app.editor2.PremiumViewModel;

import ixvelio.app.remove.repository.SubscriptionRepository;

import sources.BackgroundDataSource;

public final class SuperEraseResultViewModel extends PremiumViewModel {
    public final SuperEraseArguments arguments;
    public final ValueFlow uiState;

    public SuperEraseResultViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource, SuperEraseArguments arguments) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.arguments = arguments;
        // Starts with no bitmap, no detected objects, an empty suggestion list and every flag
        // false. The non-null list passes the UiState constructor check.
        this.uiState = ValueFlows.create(new UiState(null, null, EmptyListHolder.INSTANCE, false, false, false, false));
    }
}
