/*
 * Describes one row of a category strip for Epoxy: the model holds a title, an icon URL, a
 * selected flag and a click listener, and copies them onto a GraphicCategoryView in bind.
 * handlePostBind then pushes the view's stored values into its child widgets. A full bind sets
 * every field, but the bind that gets the previous model sets only the fields that differ, so
 * handlePostBind reads from the view, which always holds the complete state. equals and hashCode
 * use the same fields, and Epoxy uses them to decide whether the row changed.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.binding.CategoryItemBinding;

import kotlin.jvm.internal.Intrinsics;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.BitSet;

import ixvelio.app.remove.R;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

public final class GraphicCategoryItemModel extends EpoxyModel implements GeneratedModel {
    public String title;
    /**
     * Bit 0 marks that a title was supplied, and it is the only bit addTo checks.
     */
    public final BitSet setAttributes = new BitSet(4);
    public String url = null;
    public boolean itemSelected = false;
    /**
     * Counted only by whether it is null, in equals, hashCode and the partial bind alike.
     */
    public WrappedEpoxyModelClickListener clickListener = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // Checked after the superclass add, so a model without bit 0 fails as soon as it is added
        // to the controller rather than later, when it is bound.
        if (!setAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setTitle");
        }
    }

    @Override
    public View buildView(ViewGroup parent) {
        // Built in code instead of inflated, and sized to wrap its content in both directions.
        GraphicCategoryView GraphicCategoryView = new GraphicCategoryView(parent.getContext());
        GraphicCategoryView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return GraphicCategoryView;
    }

    @Override
    public int getDefaultLayout() {
        // Always throws, because buildView creates the view directly and there is no layout
        // resource for it.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eModel, final Object view, final int position) {
        // Epoxy reports an error here if any field that feeds the model's hash changed after
        // addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(Object object) {
        GraphicCategoryView view = (GraphicCategoryView) object;
        view.setClickListener(clickListener);
        view.setItemSelected(itemSelected);
        view.setTitle(title);
        view.setUrl(url);
    }

    /**
     * A previous model of another type gets a full bind; otherwise each field is compared and set
     * only when it differs. The listener is reset only when it goes from absent to present or
     * back, so one listener swapped for another leaves the view's field as it was.
     */
    @Override
    public void bind(Object object, EpoxyModel previousModel) {
        GraphicCategoryView view = (GraphicCategoryView) object;
        if (!(previousModel instanceof GraphicCategoryItemModel)) {
            bind(view);
            return;
        }
        GraphicCategoryItemModel that = (GraphicCategoryItemModel) previousModel;
        if ((this.clickListener == null) != (that.clickListener == null)) {
            view.setClickListener(clickListener);
        }
        if (itemSelected != that.itemSelected) {
            view.setItemSelected(itemSelected);
        }
        // Null-safe comparison: two null titles count as equal, while null against a non-null
        // title counts as a change.
        if (title != null ? !title.equals(that.title) : that.title != null) {
            view.setTitle(title);
        }
        if (url != null ? !url.equals(that.url) : that.url != null) {
            view.setUrl(url);
        }
    }

    /**
     * Runs after either bind, so the image request, title text, selected state and click listener
     * all come from the view's fields and reflect the full current state even after a partial
     * bind.
     */
    @Override
    public void handlePostBind(final Object object, int position) {
        GraphicCategoryView view = (GraphicCategoryView) object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        CategoryItemBinding binding = view.binding;
        ImageView icon = binding.icon;
        Intrinsics.checkNotNullExpressionValue(icon, "icon");
        String iconUrl = view.url;
        ImageLoader imageLoader = Coil.imageLoader(icon.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(icon.getContext());
        // Coil loads the URL into the icon, fades the image in, and shows the place-holder
        // drawable until it arrives.
        request.data(iconUrl);
        request.target(icon);
        request.crossfade(true);
        request.placeholder(R.drawable.ic_ixvelio_place_holder);
        imageLoader.enqueue(request.build());
        // getTitle throws if setTitle was never called on the view, so a title must have been
        // bound before this point.
        binding.title.setText(view.getTitle());
        boolean selected = view.itemSelected;
        // Selection is shown only through the root view's selected flag.
        binding.root.setSelected(selected);
        // The listener is set on the whole GraphicCategoryView, so a tap anywhere on the row
        // reaches it.
        view.setOnClickListener(view.clickListener);
    }

    /**
     * Clears only the view's stored listener field; the listener attached to the view in
     * handlePostBind stays until the next post-bind replaces it.
     */
    @Override
    public void unbind(Object view) {
        ((GraphicCategoryView) view).setClickListener(null);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Taking every span makes the row fill a full line of a grid.
        return totalSpanCount;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GraphicCategoryItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        GraphicCategoryItemModel that = (GraphicCategoryItemModel) o;
        // Fields are compared the same way as in the partial bind, so a model equal to its
        // predecessor leaves the view untouched.
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (itemSelected != that.itemSelected) {
            return false;
        }

        return (clickListener == null) == (that.clickListener == null);
    }

    @Override
    public int hashCode() {
        // 31^5
        int result = super.hashCode() * 28629151;
        // Each later field multiplies the running value by 31, and int overflow simply wraps,
        // which does no harm to a hash.
        result = result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (itemSelected ? 1 : 0);
        // Only the presence of a listener enters the hash, matching equals.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GraphicCategoryItemViewModel_{"
                + "title_String=" + title
                + ", url_String=" + url
                + ", itemSelected_Boolean=" + itemSelected
                + ", clickListener_OnClickListener=" + clickListener
                + "}" + super.toString();
    }

    @Override
    public EpoxyModel id(long id) {
        // Returns this model so that calls can be chained.
        super.id(id);
        return this;
    }

}
