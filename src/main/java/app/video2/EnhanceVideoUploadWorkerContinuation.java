/*
 * Resume state for the upload worker's suspending doWork: resuming stores the result, flags label,
 * and re-enters doWork with this object, returning whatever doWork returns.
 */
package app.video2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker;

public final class EnhanceVideoUploadWorkerContinuation extends ContinuationImpl {
    
    public EnhanceVideoUploadWorker L$0;
    public String L$1;
    public Object result;

    public final EnhanceVideoUploadWorker worker;

    public int label;

    public EnhanceVideoUploadWorkerContinuation(EnhanceVideoUploadWorker enhanceVideoUploadWorker, Continuation completion) {
        super(completion);
        this.worker = enhanceVideoUploadWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object doWork;
        this.result = obj;
        // The sign bit of label marks a resume; the lower bits stay free for the step number.
        this.label |= Integer.MIN_VALUE;
        doWork = this.worker.doWork(this);
        return doWork;
    }
}
