/*
 * Holds the silver, gold and platinum tier texts, found once in an inflated tier_select layout.
 * inflate checks the three in that order and fails on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

/** Views of layout tier_select: the silver, gold and platinum options. */
public final class TierSelectBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView slSilver;
    public final TextView slGold;
    public final TextView slPlatinum;

    /**
     * The three parameters are all TextViews, so the order of the arguments alone decides which
     * tier each field holds.
     */
    public TierSelectBinding(LinearLayout rootView, TextView slSilver, TextView slGold, TextView slPlatinum) {
        this.rootView = rootView;
        this.slSilver = slSilver;
        this.slGold = slGold;
        this.slPlatinum = slPlatinum;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TierSelectBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.tier_select, null, false);
        // id always holds the id currently being looked up, so the exception below names the
        // missing view. Each lookup runs only after the one before it has succeeded.
        int id = R.id.slSilver;
        TextView slSilver = ViewBindings.findChildViewById(view, id);
        if (slSilver != null) {
            id = R.id.slGold;
            TextView slGold = ViewBindings.findChildViewById(view, id);
            if (slGold != null) {
                id = R.id.slPlatinum;
                TextView slPlatinum = ViewBindings.findChildViewById(view, id);
                if (slPlatinum != null) {
                    return new TierSelectBinding((LinearLayout) view, slSilver, slGold, slPlatinum);
                }
            }
        }
        // Reached from any failed lookup. For example, if slSilver and slGold are found but
        // slPlatinum is not, id still holds R.id.slPlatinum and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
