package app.editor2;

/**
 * Resume point for updatePremiumStatus. It saves the result, sets the sign bit of stateBits, and
 * re-enters with a null argument and this same continuation.
 */
public final class ProcessContinuation extends sk.c_2 {
    public PremiumViewModel state;
    public mk.j_2 lock;
    public int step;
    public Object result;
    public int stateBits;
    public final PremiumViewModel viewModel;

    public ProcessContinuation(PremiumViewModel viewModel, qk.f_2 completion) {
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
