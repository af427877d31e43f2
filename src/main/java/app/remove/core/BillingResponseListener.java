package app.remove.core;

import checks.IntrinsicsKt;
import flows.MutableStateFlow;
import scope.CancellableContinuation;
import scope.CancellableContinuationImpl;
import ixvelio.app.remove.repository.SubscriptionRepository;

// Resumes the waiting coroutine with whether the billing call succeeded and clears the connecting flag
public final class BillingResponseListener implements com.android.billingclient.api.e_2 {
    public final CancellableContinuation continuation;
    public final SubscriptionRepository repository;

    public BillingResponseListener(CancellableContinuationImpl pending, SubscriptionRepository subscriptionRepository) {
        this.continuation = pending;
        this.repository = subscriptionRepository;
    }

    @Override
    public final void a(com.android.billingclient.api.j_2 billingResult) {
        IntrinsicsKt.checkNotNullParameter(billingResult, "billingResult");
        CancellableContinuation waiting = continuation;
        // The resume is skipped when the waiter is no longer active, so a cancelled coroutine is
        // not resumed.
        if (waiting.isActive()) {
            // Resumes with true only when billingResult.a is 0.
            waiting.resumeWith(billingResult.a == 0);
        }
        MutableStateFlow flow = repository.isConnecting;
        Object value;
        // Retries until compareAndSet wins, so the flag ends false. This runs whether or not a
        // resume happened.
        do {
            value = flow.getValue();
            ((Boolean) value).booleanValue();
        } while (!flow.compareAndSet(value, Boolean.FALSE));
    }
}
