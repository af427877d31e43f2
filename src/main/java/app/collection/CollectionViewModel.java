/*
 * A screen state holder built on PremiumViewModel that publishes a list of ImageGraphicShape and
 * the latest load error as state flows. The constructor builds a CollectionRepository from the
 * background data source and at once launches a ShapeFetchContinuation in the view model's scope.
 * postCustomError replaces the current error value.
 */
package app.collection;

import android.content.Context;

import data.BackgroundDataSource;

import androidx.lifecycle.ViewModelKt;

import app.remove.core.ImageRepository;

import app.editor2.PremiumViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.collections.CollectionsKt;

import ixvelio.app.remove.repository.SubscriptionRepository;

import ixvelio.app.remove.network.model.CustomResult;
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape;
import java.util.List;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CollectionViewModel extends PremiumViewModel {
    /**
     * Starts as an empty list, so collectors see an empty list until something is written; items
     * below is this same flow object.
     */
    public final MutableStateFlow<List<ImageGraphicShape>> uiState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    /** The collections' photos, as the list and its loader name them. */
    public final MutableStateFlow<List<ImageGraphicShape>> items = uiState;
    /** The last failure to load the photos, or null. */
    public final MutableStateFlow<CustomResult.Error> error = StateFlowKt.MutableStateFlow(null);
    public final CollectionRepository repository;

    public CollectionViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        // Uses the same background data source that was handed to the superclass.
        this.repository = new CollectionRepository(backgroundDataSource);
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared;
        // DEFAULT start schedules it at once.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShapeFetchContinuation(this, null));
    }

    public void postCustomError(CustomResult.Error result) {
        // Replaces the previous error; a StateFlow does not re-emit a value equal to the current
        // one.
        error.setValue(result);
    }
}
