package app.binding;

import android.view.View;
import android.widget.TextView;

import g7.a_2;

public final class TitleItemBinding implements a_2 {
    public final View rootView;
    public final TextView titleView;

    /**
     * The variant argument is not stored, so every instance looks the same.
     */
    public TitleItemBinding(View rootView, TextView titleView, int variant) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

}
