/*
 * Holds the state for searching stock images to insert as a layer. It keeps the current query
 * text, a state flow of search results that starts as an empty StockSearchResult, an event flow
 * that starts at null, and the stock repository. The constructor passes the other dependencies to
 * PremiumViewModel and then starts the first search.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import jt.StockRepository;

import app.editor2.PremiumViewModel;

import app.remove.core.ImageRepository;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.snapbg.data.editor.stock.StockSearchResult;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import data.BackgroundDataSource;

public final class InsertLayerStockViewModel extends PremiumViewModel {
    public String query = "";

    public final MutableStateFlow<StockSearchResult> _uiState = StateFlowKt.MutableStateFlow(new StockSearchResult());
    public final MutableStateFlow<String> _event = StateFlowKt.MutableStateFlow(null);
    public final StockRepository handle;

    public InsertLayerStockViewModel(StockRepository stockRepository, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        // The repository is stored before the search call because that call receives this view
        // model.
        this.handle = stockRepository;
        // launches the initial coroutine in this view model's scope: the photos for the empty query
        StockSearchKt.search(this, ViewModelKt.getViewModelScope(this), "");
    }
}
