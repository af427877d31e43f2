/*
 * Flow collector that forwards each emitted value to the activity, chosen by index. Index 0 passes
 * an EditorState to onStateChanged. Any other index treats the value as a LoadingState and either
 * shows an error, hides the loading indicator, or shows a loading message.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

import state.EditorState;
import state.LoadingDone;
import state.LoadingError;
import state.LoadingMessage;
import state.LoadingState;

public final class LoadingStateCollector implements FlowCollector {
    public final int index;
    public final BaseActivity activity;

    public LoadingStateCollector(BaseActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        BaseActivity activity = this.activity;
        switch (index) {
            case 0:
                activity.onStateChanged((EditorState) obj);
                return unit;
            default:
                LoadingState loadingState = (LoadingState) obj;
                // Throws NullPointerException here when activity is null, before anything is
                // shown.
                activity.getClass();
                Intrinsics.checkNotNullParameter(loadingState, "loadingState");
                // The checks run in this order. A LoadingState that is none of the three kinds is
                // ignored.
                if (loadingState instanceof LoadingError) {
                    activity.showError("", ((LoadingError) loadingState).error);
                } else if (Intrinsics.areEqual(loadingState, LoadingDone.INSTANCE)) {
                    activity.hideLoading();
                } else if (loadingState instanceof LoadingMessage) {
                    // messageRes is a string resource, and it is resolved again each time a
                    // message arrives.
                    String string = activity.getString(((LoadingMessage) loadingState).messageRes);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    activity.showLoading(string);
                }
                return unit;
        }
    }
}
