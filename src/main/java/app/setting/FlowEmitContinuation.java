/*
 * Continuation used when collector.emit suspends. On resume it saves the result, sets the sign bit
 * of label, and calls emit again with null and itself.
 */
package app.setting;

import qk.f_2;

import sk.c_2;

import x3.x_2;

public final class FlowEmitContinuation extends c_2 {
    public final x_2 collector;
    public int label;
    public Object result;

    public FlowEmitContinuation(x_2 flowCollector, f_2 completion) {
        super(completion);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
