/*
 * Continuation for a suspending emit: invokeSuspend records the resumed result, sets the top bit
 * of label, and calls the collector's emit again with null and itself.
 */
package app.norvitra.events;

import qk.f_2;
import sk.c_2;
import x3.x_2;

/** Continuation of the collector's suspending emit. */
public final class PassportFlowContinuation extends c_2 {

    public Object result;
    public int label;

    public final x_2 collector;

    public PassportFlowContinuation(x_2 collector, f_2 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= -2147483648;
        return collector.emit((Object)null, (f_2) this );
    }
}
