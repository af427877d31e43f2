/*
 * Keeps the suspended state of SubscriptionRepository.sync. When resumed it stores the value in
 * result, sets the top bit of label and re-enters sync with this object so sync can pick up where
 * it stopped. Nothing here assigns pendingRepository.
 */
package app.remove.core;

import kotlin.coroutines.Continuation;
import ixvelio.app.remove.repository.SubscriptionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscriptionSyncContinuation extends ContinuationImpl {
    public SubscriptionRepository pendingRepository;
    public Object result;
    public final SubscriptionRepository repository;
    public int label;

    public SubscriptionSyncContinuation(SubscriptionRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.repository.sync(this);
    }
}
