package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;

import jt.StockRepository;

import app.editor2.PremiumViewModel;

import app.remove.core.ImageRepository;

import nk.u_2;

import ixvelio.app.remove.repository.SubscriptionRepository;

import tn.c2_2;
import tn.p1_2;

import yq.BackgroundDataSource;

/**
 * Holds the stock search query and its state holders; premium handling comes from the base class.
 */
public final class InsertLayerStockViewModel extends PremiumViewModel {
    public String query = "";

    /**
     * Both holders start from the same initial value.
     */
    public final c2_2 _uiState = p1_2.c(u_2.a);
    public final c2_2 _event = p1_2.c(u_2.a);
    public final StockRepository handle;

    public InsertLayerStockViewModel(StockRepository stockRepository, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        // Only the stock repository is kept here; the other dependencies go to the base class.
        this.handle = stockRepository;
        // launches the initial coroutine in this view model's scope
        jj.i_2.t1(com.bumptech.glide.c_2.g0(this), null, 0, new BackgroundPropertyDelegate(this, null), 3);
    }
}
