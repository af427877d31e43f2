/*
 * Adds nothing to PremiumViewModel: it passes the image repository, subscription repository,
 * context and background data source straight to the parent constructor, so all behaviour is
 * inherited.
 */
package app.setting;

import android.content.Context;

import app.editor2.PremiumViewModel;

import app.remove.core.ImageRepository;

import data.BackgroundDataSource;

import ixvelio.app.remove.repository.SubscriptionRepository;

public final class SettingSubscriptionState extends PremiumViewModel {
    public SettingSubscriptionState(ImageRepository repository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
        super(repository, subscriptionRepository, context, backgroundDataSource);
    }
}
