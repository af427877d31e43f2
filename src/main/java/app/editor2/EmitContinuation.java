/*
 * Continuation that resumes a suspended MappingCollector.emit. It keeps the value it was resumed
 * with, sets the sign bit of stateBits, and then calls emit again with a null value and itself.
 */
package app.editor2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import flow.MappingCollector;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final MappingCollector flow;

    public EmitContinuation(MappingCollector flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
