/*
 * Stores the top app bar's back, save, undo and redo views as plain View references, together with
 * an integer variant that the binding stores but never reads.
 */
package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Views of layout top_app_bar. */
public final class TopAppBarBinding implements ViewBinding {
    public final View rootView;
    public final View btnRedo;
    public final View btnUndo;
    public final View imgBack;
    public final View tvSave;
    public final int variant;

    public TopAppBarBinding(View rootView, View btnRedo, View btnUndo, View imgBack, View tvSave, int variant) {
        this.rootView = rootView;
        this.btnRedo = btnRedo;
        this.btnUndo = btnUndo;
        this.imgBack = imgBack;
        this.tvSave = tvSave;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
