/*
 * Continuation used while a FlowEmitter emit call is suspended. On resume it stores the result,
 * sets the resumed flag in label and calls emit again with a null value and itself as the
 * continuation, returning whatever emit returns.
 */
package ixvelio.app.remove.screen.skywizard;

import collector.FlowEmitter;
import continuation.SuspendContinuation;
import coroutines.ContinuationBase;

public final class SkyWizardEmitContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final FlowEmitter flow;

    public SkyWizardEmitContinuation(FlowEmitter flowEmitter, SuspendContinuation continuation) {
        super(continuation);
        this.flow = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the high bit marks this continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
