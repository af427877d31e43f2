/*
 * Holds the list of enhance-video tasks for the screen. It keeps a mutable state flow that starts
 * empty and exposes it only through a read-only view. The constructor starts InitialLoadTask in
 * the view-model scope. When the view model is cleared, it stops any running job and schedules a
 * clear through WorkManager.
 */
package ui.video;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;

import androidx.lifecycle.ViewModelKt;
import androidx.work.WorkManager;

import app.remove.core.ImageRepository;
import data.VideoRepository;

import java.util.List;

import ixvelio.app.remove.network.model.EnhanceVideoTask;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.editor2.PremiumViewModel;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoClearWorker;

import data.BackgroundDataSource;


public final class EnhanceVideoViewModel extends PremiumViewModel {
    /**
     * A separately managed job that onCleared cancels when it is set.
     */
    public Job job;
    public final VideoRepository repository;
    /**
     * A read-only view of uiState, so collectors see every update made through uiState but cannot
     * write.
     */
    public final StateFlow<List<EnhanceVideoTask>> readOnlyState;
    public final MutableStateFlow<List<EnhanceVideoTask>> uiState;

    public EnhanceVideoViewModel(Context context, BackgroundDataSource backgroundDataSource, ImageRepository imageRepository, VideoRepository videoRepository, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.repository = videoRepository;
        MutableStateFlow<List<EnhanceVideoTask>> state = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.uiState = state;
        this.readOnlyState = FlowKt.asStateFlow(state);
        // Runs in viewModelScope, so the load is cancelled automatically once the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InitialLoadTask(this, null));
    }

    @Override
    public final void onCleared() {
        // Cancels the running job, if any, then enqueues a one-time EnhanceVideoClearWorker. That
        // work is handed to WorkManager, so it is not tied to this view model, and every clear
        // enqueues a new request.
        Job currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        // Uses the context inherited from PremiumViewModel to reach the WorkManager instance.
        WorkManager.getInstance(this.context).enqueue(new OneTimeWorkRequest.Builder(EnhanceVideoClearWorker.class).build());
    }
}
