/*
 * Inflates the passport maker's background screen and binds its six children: the progress bar,
 * the loading overlay and four text actions. inflate looks each one up under the inflated root and
 * checks them all together before building the binding. A caller therefore gets either every view
 * or an exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

/** Views of layout passport_maker_remove_background: the retry choices and the loading overlay. */
public final class PassportMakerRemoveBackgroundBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ProgressBar lottieScan;
    public final LinearLayout layoutLoading;
    public final TextView tvCancel;
    public final TextView tryAgain;
    public final TextView chooseOtherImage;
    public final TextView readGuideLine;

    public PassportMakerRemoveBackgroundBinding(FrameLayout rootView, ProgressBar lottieScan, LinearLayout layoutLoading,
            TextView tvCancel, TextView tryAgain, TextView chooseOtherImage, TextView readGuideLine) {
        this.rootView = rootView;
        this.lottieScan = lottieScan;
        this.layoutLoading = layoutLoading;
        this.tvCancel = tvCancel;
        this.tryAgain = tryAgain;
        this.chooseOtherImage = chooseOtherImage;
        this.readGuideLine = readGuideLine;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PassportMakerRemoveBackgroundBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.passport_maker_remove_background, null, false);
        // findChildViewById searches only the root's descendants and never the root itself, so
        // each of these ids must sit below the FrameLayout.
        ProgressBar scan = ViewBindings.findChildViewById(view, R.id.lottieScan);
        LinearLayout loading = ViewBindings.findChildViewById(view, R.id.layoutLoading);
        TextView cancel = ViewBindings.findChildViewById(view, R.id.tvCancel);
        TextView tryAgain = ViewBindings.findChildViewById(view, R.id.tryAgain);
        TextView other = ViewBindings.findChildViewById(view, R.id.chooseOtherImage);
        TextView guideline = ViewBindings.findChildViewById(view, R.id.readGuideLine);
        // One combined check: this message does not say which view was absent, whereas
        // LoadingDialogBinding's message names the id.
        if (scan == null || loading == null || cancel == null || tryAgain == null || other == null || guideline == null) {
            throw new NullPointerException("Missing required view in layout passport_maker_remove_background");
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout. The
        // arguments follow the constructor's parameter order.
        return new PassportMakerRemoveBackgroundBinding((FrameLayout) view, scan, loading, cancel, tryAgain, other, guideline);
    }
}
