/*
 * Backs the graphic picker with two state flows: a list of image-graphic categories that starts
 * empty, and a slot for the latest load error. The constructor builds a GraphicsJsonRepository
 * over the background data source and then launches UpdateGraphicsSuspend in the view-model scope.
 * Loading therefore starts as soon as the view model exists and is cancelled when that scope is
 * cleared.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import data.BackgroundDataSource;

import app.editor2.PremiumViewModel;

import app.remove.core.ImageRepository;

import ixvelio.app.remove.network.model.CustomResult;
import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class GraphicCategoryViewModel extends PremiumViewModel {
    public final MutableStateFlow<List<ImageGraphicCategory>> state3;
    /** The last failure to load the catalogue, or null. */
    public final MutableStateFlow<CustomResult.Error> error = StateFlowKt.MutableStateFlow(null);
    public final GraphicsJsonRepository jsonRepository;

    public GraphicCategoryViewModel(ImageRepository imageRepository,
                                    SubscriptionRepository subscriptionRepository, Context context,
                                    BackgroundDataSource backgroundDataSource) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        // Both fields are assigned before the launch below, so the coroutine never sees them
        // unset.
        this.jsonRepository = new GraphicsJsonRepository(backgroundDataSource);
        this.state3 = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        // CoroutineStart.DEFAULT schedules the job at once, and the empty context adds nothing to
        // the scope's own context.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UpdateGraphicsSuspend(this, null));
    }

    /**
     * Because this is a StateFlow, posting an error equal to the current one gives collectors no
     * new emission.
     */
    public void postCustomError(CustomResult.Error result) {
        error.setValue(result);
    }
}
