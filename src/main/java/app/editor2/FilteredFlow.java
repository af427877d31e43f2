package app.editor2;

import flow.MappingCollector;

import tn.c2_2;

/**
 * index 0 wraps the collector in MappingCollector mode 5 with the view model as extra. Any other
 * index uses mode 6 with a String extra.
 */
public final class FilteredFlow implements tn.h_2 {
    public final int index;
    public final tn.h_2 source;
    public final Object extra;

    public FilteredFlow(c2_2 source, Object extra, int index) {
        this.index = index;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final Object collect(tn.i_2 collector, qk.f_2 completion) {
        Object unit = mk.z_2.a;
        int index = this.index;
        tn.h_2 source = this.source;
        Object extra = this.extra;
        switch (index) {
            case 0:
                Object collected = source.collect(new MappingCollector(5, collector, (BaseEditorViewModel) extra), completion);
                // A suspended marker is passed up unchanged so the caller can resume later;
                // otherwise unit is returned.
                return collected == rk.a_2.COROUTINE_SUSPENDED ? collected : unit;
            default:
                Object collected2 = source.collect(new MappingCollector(6, collector, (String) extra), completion);
                return collected2 == rk.a_2.COROUTINE_SUSPENDED ? collected2 : unit;
        }
    }
}
