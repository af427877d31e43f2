package ui.video;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;

import com.bumptech.glide.c_2;

import app.remove.core.ImageRepository;
import data.VideoRepository;

import flow.ReadOnlyValueFlow;
import flow.ValueFlow;
import flow.ValueFlows;

import launching.CoroutineLauncher;

import lists.EmptyListHolder;

import app.editor2.PremiumViewModel;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoClearWorker;

import sources.BackgroundDataSource;

import tasks.RunningTask;
import tasks.Task;

import work.WorkScheduler;

public final class EnhanceVideoViewModel extends PremiumViewModel {
    public RunningTask job;
    public final VideoRepository repository;
    public final ReadOnlyValueFlow readOnlyState;
    public final ValueFlow uiState;

    public EnhanceVideoViewModel(Context context, BackgroundDataSource backgroundDataSource, ImageRepository imageRepository, VideoRepository videoRepository, SubscriptionRepository subscriptionRepository) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.repository = videoRepository;
        // uiState starts as an empty list, and readOnlyState wraps this same flow for observers.
        ValueFlow state = ValueFlows.create(EmptyListHolder.INSTANCE);
        this.uiState = state;
        this.readOnlyState = new ReadOnlyValueFlow(state);
        // Initial loading starts as soon as the view model is built.
        CoroutineLauncher.launch(c_2.g0(this), null, 0, new InitialLoadTask(this, null), 3);
    }

    @Override
    public final void onCleared() {
        // Cancels the running job, if any, then enqueues a one-time EnhanceVideoClearWorker. That
        // work is handed to WorkScheduler, so it is not tied to this view model, and every clear
        // enqueues a new request.
        Task currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        WorkScheduler.getInstance(this.context).enqueue(new OneTimeWorkRequest.Builder(EnhanceVideoClearWorker.class).build());
    }
}
