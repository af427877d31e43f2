package app.video2;

import qk.f_2;

import sk.c_2;

import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker;

public final class EnhanceVideoUploadWorkerContinuation extends c_2 {
    
    public EnhanceVideoUploadWorker L$0;
    public String L$1;
    public Object result;

    public final EnhanceVideoUploadWorker worker;

    public int label;

    public EnhanceVideoUploadWorkerContinuation(EnhanceVideoUploadWorker enhanceVideoUploadWorker, f_2 completion) {
        super(completion);
        this.worker = enhanceVideoUploadWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object doWork;
        this.result = obj;
        // The resumed value is stored and label's sign bit set before doWork is called again with
        // this object. The sign bit is the only change made to label here.
        this.label |= Integer.MIN_VALUE;
        doWork = this.worker.doWork(this);
        return doWork;
    }
}
