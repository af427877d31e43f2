package app.editor2;

import ixvelio.app.remove.customview.EditorBottomBar;

/**
 * Coroutine body that pushes each emitted count into the editor's bottom bar. create stores the
 * emitted value in count, so every emission runs on its own instance.
 */
public final class BottomBarCountCollector extends sk.i_2 implements zk.n_2 {
    public Object count;
    public final BaseEditorActivity activity;

    public BottomBarCountCollector(BaseEditorActivity activity, qk.f_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final qk.f_2 create(Object value, qk.f_2 completion) {
        BottomBarCountCollector collector = new BottomBarCountCollector(this.activity, completion);
        collector.count = value;
        return collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BottomBarCountCollector collector = (BottomBarCountCollector) create((Integer) obj, (qk.f_2) obj2);
        mk.z_2 unit = mk.z_2.a;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(result);
        Integer number = (Integer) this.count;
        EditorBottomBar bottomBar = this.activity.getBottomBar();
        // With no bottom bar the count is dropped, not kept for later.
        if (bottomBar != null) {
            bottomBar.setCount(number);
        }
        return mk.z_2.a;
    }
}
