package app.remove.core;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import ixvelio.app.remove.repository.SubscriptionRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.flow.MutableStateFlow;

// Resumes the waiting coroutine with whether the billing call succeeded and clears the connecting flag
public final class BillingResponseListener implements BillingClientStateListener {
    public final CancellableContinuation continuation;
    public final SubscriptionRepository repository;

    public BillingResponseListener(CancellableContinuation pending, SubscriptionRepository subscriptionRepository) {
        this.continuation = pending;
        this.repository = subscriptionRepository;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        CancellableContinuation waiting = continuation;
        // The resume is skipped when the waiter is no longer active, so a cancelled coroutine is
        // not resumed.
        if (waiting.isActive()) {
            // Resumes with true only when the response code is 0 (OK).
            waiting.resumeWith(billingResult.getResponseCode() == 0);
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

    /** A lost connection is set up again by the next call that needs it. */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
