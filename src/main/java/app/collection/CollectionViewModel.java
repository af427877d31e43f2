package app.collection;

import android.content.Context;

import background.BackgroundDataSource;

import com.bumptech.glide.c_2;

import app.remove.core.ImageRepository;

import app.editor2.PremiumViewModel;

import jj.i_2;

import nk.u_2;

import ixvelio.app.remove.repository.SubscriptionRepository;

import tn.c2_2;
import tn.p1_2;

public final class CollectionViewModel extends PremiumViewModel {
    /**
     * UI state, created before the constructor body runs.
     */
    public final c2_2 uiState = p1_2.c(u_2.a);

    public CollectionViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        // Runs after the superclass constructor, so the repositories and context are in place
        // before ShapeFetchContinuation is created with this view model.
        i_2.t1(c_2.g0(this), null, 0, new ShapeFetchContinuation(this, null), 3);
    }
}
