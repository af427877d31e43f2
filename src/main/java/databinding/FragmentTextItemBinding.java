/*
 * Binds the text style grid, whose layout root is itself the EpoxyRecyclerView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

import ixvelio.app.remove.R;

/** Views of layout fragment_text_item: the grid of text styles. */
public final class FragmentTextItemBinding implements ViewBinding {
    public final EpoxyRecyclerView rootView;
    public final EpoxyRecyclerView recycler;

    public FragmentTextItemBinding(EpoxyRecyclerView rootView, EpoxyRecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @Override
    public EpoxyRecyclerView getRoot() {
        return rootView;
    }

    public static FragmentTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_text_item, parent, false);
        // The one inflated view fills both fields because the root and the list are the same
        // object. The cast throws ClassCastException if the layout's root is any other type.
        // Passing false keeps the view detached while still letting parent supply its layout
        // params.
        return new FragmentTextItemBinding((EpoxyRecyclerView) view, (EpoxyRecyclerView) view);
    }
}
