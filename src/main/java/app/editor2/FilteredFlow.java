/*
 * Flow that wraps a state flow and, on collect, passes each value through a MappingCollector to
 * the downstream collector. The index picks the collector's mode and how extra is typed: 0 gives
 * mode 5 with a BaseEditorViewModel, and any other index gives mode 6 with a String.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import flow.MappingCollector;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class FilteredFlow implements Flow {
    public final int index;
    public final Flow source;
    public final Object extra;

    public FilteredFlow(MutableStateFlow source, Object extra, int index) {
        this.index = index;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Object unit = Unit.INSTANCE;
        int index = this.index;
        Flow source = this.source;
        Object extra = this.extra;
        switch (index) {
            case 0:
                // The cast throws ClassCastException when extra is not a BaseEditorViewModel. A
                // suspended inner collect is returned as it is, so the caller suspends too; any
                // other result becomes Unit.
                Object collected = source.collect(new MappingCollector(5, collector, (BaseEditorViewModel) extra), completion);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : unit;
            default:
                Object collected2 = source.collect(new MappingCollector(6, collector, (String) extra), completion);
                return collected2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collected2 : unit;
        }
    }
}
