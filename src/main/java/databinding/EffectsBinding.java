package databinding;

import androidx.viewbinding.ViewBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;

/** Views of layout fragment_effects: the grid of a category's styles, which is also its root. */
public final class EffectsBinding implements ViewBinding {
    public final EpoxyRecyclerView rootView;
    public final EpoxyRecyclerView recyclerView;

    public EffectsBinding(EpoxyRecyclerView rootView, EpoxyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public EpoxyRecyclerView getRoot() {
        return rootView;
    }
}
