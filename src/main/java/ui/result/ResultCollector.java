/*
 * Runs once for each ComparisonState collected from the screen's state and applies it to the
 * result fragment's views. create stores the emitted state in value. invoke builds a fresh
 * instance per emission and runs it straight away. The body never suspends, so it always finishes
 * with Unit. When the state asks for it, the body shows a saved-image popup and then writes the
 * flag back to false in the view model's state flow, so the popup shows once for each request.
 */
package ui.result;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import quarovik.LoadingDialogFragment;

import kotlinx.coroutines.flow.MutableStateFlow;

import ixvelio.app.remove.R;
import ixvelio.app.remove.screen.editor.onboarding.SuperEraseResultFragment;

public final class ResultCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the emitted ComparisonState, set by create before invokeSuspend reads it.
     */
    public Object value;
    public final SuperEraseResultFragment fragment;

    public ResultCollector(SuperEraseResultFragment superEraseResultFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = superEraseResultFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResultCollector resultCollector = new ResultCollector(this.fragment, continuation);
        resultCollector.value = obj;
        return resultCollector;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        return ((ResultCollector) create((ComparisonState) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so a failed resume never
        // touches the views.
        ResultKt.throwOnFailure(obj);
        ComparisonState comparisonState = (ComparisonState) this.value;
        int initialIndex = SuperEraseResultFragment.initialIndex;
        SuperEraseResultFragment superEraseResultFragment = this.fragment;
        superEraseResultFragment.getClass();
        Bitmap bitmap = comparisonState.beforeImage;
        // A null image leaves the view's current bitmap in place rather than clearing it.
        if (bitmap != null) {
            ((ImageView) superEraseResultFragment.getBinding().beforeImageView).setImageBitmap(bitmap);
        }
        Bitmap afterBitmap = comparisonState.afterImage;
        if (afterBitmap != null) {
            ((ImageView) superEraseResultFragment.getBinding().afterImageView).setImageBitmap(afterBitmap);
        }
        if (comparisonState.showSavedMessage) {
            FragmentManager childFragmentManager = superEraseResultFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
            Pair[] pairs = new Pair[1];
            String string = superEraseResultFragment.getString(R.string.popup_saved_image_title);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
            pairs[0] = new Pair("bundle_title", string);
            loadingDialogFragment.setArguments(BundleKt.bundleOf(pairs));
            // Shown through the child fragment manager with no tag, titled by the
            // popup_saved_image_title string passed under bundle_title.
            loadingDialogFragment.show(childFragmentManager, (String) null);
            MutableStateFlow uiState = ((ComparisonViewModel) superEraseResultFragment.viewModel.getValue()).uiState;
            // Clear the saved-message flag once the popup has been shown
            Object value;
            // The loop reads the current state and retries if another writer replaced it before
            // compareAndSet. Mask 3 keeps both current images and sets only showSavedMessage to
            // false.
            do {
                value = uiState.getValue();
            } while (!uiState.compareAndSet(value, ComparisonState.copy((ComparisonState) value, null, null, false, 3)));
        }
        return Unit.INSTANCE;
    }
}
