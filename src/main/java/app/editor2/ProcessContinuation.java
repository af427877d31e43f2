/*
 * Continuation that resumes a suspended PremiumViewModel.updatePremiumStatus. It keeps the value
 * it was resumed with, sets the sign bit of stateBits, and calls updatePremiumStatus again with a
 * null first argument and itself.
 */
package app.editor2;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public PremiumViewModel state;
    public Pair lock;
    public int step;
    public Object result;
    public int stateBits;
    public final PremiumViewModel viewModel;

    public ProcessContinuation(PremiumViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.viewModel.updatePremiumStatus(null, this);
    }
}
