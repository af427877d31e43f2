/*
 * Coroutine body that ends a blocking wait on the edit-background screen. It asks the hosting
 * activity, when that is a BaseActivity, to hide its loading indicator, and then hides the
 * fragment's blockView. The body has no suspension points, so invoke runs it to the end and
 * returns Unit.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.editor2.BaseActivity;
import app.binding.EditorBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class HideBlockViewSuspend extends SuspendLambda implements Function2 {
    public final EditBackgroundFragment fragment;

    public HideBlockViewSuspend(EditBackgroundFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets a fresh instance tied to the same fragment.
        return new HideBlockViewSuspend(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        HideBlockViewSuspend lambda = (HideBlockViewSuspend) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        EditBackgroundFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        BaseActivity baseActivity;
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (baseActivity != null) {
            // A host that is not a BaseActivity is skipped, but blockView is still hidden below,
            // with 8 being View.GONE.
            baseActivity.hideLoading();
        }
        EditorBinding binding = fragment.binding;
        View blockView = binding.blockView;
        blockView.setVisibility(8);
        return Unit.INSTANCE;
    }
}
