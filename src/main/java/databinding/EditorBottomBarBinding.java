/*
 * Stores the editor bottom bar's views as given, plus an integer variant that the binding keeps
 * but never reads itself.
 */
package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Views of layout editor_bottom_bar. */
public final class EditorBottomBarBinding implements ViewBinding {
    public final View rootView;
    public final View close;
    public final View done;
    public final View title;
    public final int variant;

    public EditorBottomBarBinding(View rootView, View close, View done, View title, int variant) {
        this.rootView = rootView;
        this.close = close;
        this.done = done;
        this.title = title;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
