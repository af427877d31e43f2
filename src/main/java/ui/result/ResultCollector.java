package ui.result;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import app.billing.ui.AppHelpers;

import com.facebook.internal.x_2;

import continuations.ContinuationHandle;

import core.KeyValuePair;
import core.UnitValue;

import quarovik.LoadingDialogFragment;

import flow.ValueFlow;

import functions.BinaryFunction;

import lambdas.SuspendBlock;

import runtime.Checks;

import ixvelio.app.remove.R;
import ixvelio.app.remove.screen.editor.onboarding.SuperEraseResultFragment;

import suspension.SuspendState;

/**
 * Applies each emitted ComparisonState to the fragment's image views and saved-image popup.
 */
public final class ResultCollector extends SuspendBlock implements BinaryFunction {
    public Object value;
    public final SuperEraseResultFragment fragment;

    public ResultCollector(SuperEraseResultFragment superEraseResultFragment, ContinuationHandle continuation) {
        this.fragment = superEraseResultFragment;
        super(2, continuation);
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        // A fresh instance per emission holds that state in value, where invokeSuspend reads it.
        ResultCollector resultCollector = new ResultCollector(this.fragment, continuation);
        resultCollector.value = obj;
        return resultCollector;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        return ((ResultCollector) create((ComparisonState) state, (ContinuationHandle) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        ComparisonState comparisonState = (ComparisonState) this.value;
        int initialIndex = SuperEraseResultFragment.initialIndex;
        SuperEraseResultFragment superEraseResultFragment = this.fragment;
        superEraseResultFragment.getClass();
        Bitmap bitmap = comparisonState.beforeImage;
        // A null image leaves the view showing whatever it had before.
        if (bitmap != null) {
            ((ImageView) superEraseResultFragment.getBinding().beforeImageView).setImageBitmap(bitmap);
        }
        Bitmap afterBitmap = comparisonState.afterImage;
        if (afterBitmap != null) {
            ((ImageView) superEraseResultFragment.getBinding().afterImageView).setImageBitmap(afterBitmap);
        }
        // The popup title comes from popup_saved_image_title and is passed under the bundle_title
        // key.
        if (comparisonState.showSavedMessage) {
            FragmentManager childFragmentManager = superEraseResultFragment.getChildFragmentManager();
            Checks.checkExpression(childFragmentManager, "getChildFragmentManager(...)");
            KeyValuePair[] pairs = new KeyValuePair[1];
            String string = superEraseResultFragment.getString(R.string.popup_saved_image_title);
            Checks.checkExpression(string, "getString(...)");
            LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
            pairs[0] = new KeyValuePair("bundle_title", string);
            loadingDialogFragment.setArguments(AppHelpers.createBundle(pairs));
            loadingDialogFragment.show(childFragmentManager, (String) null);
            ValueFlow uiState = ((ComparisonViewModel) superEraseResultFragment.viewModel.getValue()).uiState;
            // Clear the saved-message flag once the popup has been shown
            Object value;
            // Compare-and-set retries if another writer replaced the state between the read and
            // the write, so that writer's images are kept. Mask 3 keeps both images and sets
            // showSavedMessage to false. If the flag stayed set, a later emission would show the
            // popup again.
            do {
                value = uiState.getValue();
            } while (!uiState.compareAndSet(value, ComparisonState.copy((ComparisonState) value, null, null, false, 3)));
        }
        return UnitValue.INSTANCE;
    }
}
