/*
 * Resume state for the clear worker's suspending doWork: resuming stores the result and calls
 * doWork again with this object.
 */
package app.video2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoClearWorker;

public final class EnhanceVideoClearWorkerContinuation extends ContinuationImpl {
    
    public Object result;

    public final EnhanceVideoClearWorker worker;

    public int label;

    public EnhanceVideoClearWorkerContinuation(EnhanceVideoClearWorker enhanceVideoClearWorker, Continuation completion) {
        super(completion);
        this.worker = enhanceVideoClearWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark a resume, leaving the lower bits free for the step
        // number.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
