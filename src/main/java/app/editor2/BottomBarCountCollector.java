/*
 * Suspend lambda that takes each Integer count it is given and shows it on the activity's bottom
 * bar, finishing without suspending.
 */
package app.editor2;

import ixvelio.app.remove.customview.EditorBottomBar;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BottomBarCountCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value this copy was created with; invokeSuspend reads it as an Integer.
     */
    public Object count;
    public final BaseEditorActivity activity;

    public BottomBarCountCollector(BaseEditorActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the activity is carried over to the copy; the count comes from the value passed in.
        BottomBarCountCollector collector = new BottomBarCountCollector(this.activity, completion);
        collector.count = value;
        return collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh copy holding the new value and runs it at once, so one instance
        // can serve every emission.
        BottomBarCountCollector collector = (BottomBarCountCollector) create((Integer) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Integer number = (Integer) this.count;
        EditorBottomBar bottomBar = this.activity.getBottomBar();
        // When getBottomBar returns null, the count is dropped and not kept for later.
        if (bottomBar != null) {
            bottomBar.setCount(number);
        }
        return Unit.INSTANCE;
    }
}
