/*
 * Holds the suspended state of ValueCollector.emit. On resume it saves the value in result, sets
 * the top bit of label and calls emit again with a null value and this object, so that emit can go
 * on from what it stored here.
 */
package app.remove.core;

import collectors.ValueCollector;
import coroutines.Continuation;
import suspension.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ValueCollector collector;

    public FlowEmitContinuation(ValueCollector valueCollector, Continuation completion) {
        super(completion);
        this.collector = valueCollector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
