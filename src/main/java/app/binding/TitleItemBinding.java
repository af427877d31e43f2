/*
 * Pairs a root view with the TextView that shows its title, both stored as passed; getRoot returns
 * that root view.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.TextView;


public final class TitleItemBinding implements ViewBinding {
    public final View rootView;
    public final TextView titleView;

    public TitleItemBinding(View rootView, TextView titleView, int variant) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
