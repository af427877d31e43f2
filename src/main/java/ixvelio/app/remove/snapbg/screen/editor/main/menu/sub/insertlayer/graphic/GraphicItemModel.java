/*
 * Describes one graphic tile for Epoxy: the model holds the image URL, whether the graphic needs
 * pro, and a click listener, and copies them onto a GraphicItemView in bind. handlePostBind then
 * loads the image, shows or hides the pro badge and attaches the listener, all from the view's
 * fields. The bind that gets the previous model sets only the changed fields, so the view keeps
 * the full state for handlePostBind. equals and hashCode use the same three fields, with the
 * listener counted only by presence.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.binding.GraphicSubMenuBinding;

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

public final class GraphicItemModel extends EpoxyModel implements GeneratedModel {
    public String url;
    /**
     * Bit 0 marks that a URL was supplied, and it is the only bit addTo checks.
     */
    public final BitSet setAttributes = new BitSet(3);
    public boolean requirePro = false;
    public WrappedEpoxyModelClickListener clickListener = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // A model added without bit 0 fails here, at add time, instead of when it is bound.
        if (!setAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setUrl");
        }
    }

    @Override
    public View buildView(ViewGroup parent) {
        Context context = parent.getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // The tile spans the parent's width and wraps its height.
        GraphicItemView GraphicItemView = new GraphicItemView(context, null);
        GraphicItemView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return GraphicItemView;
    }

    @Override
    public int getDefaultLayout() {
        // Always throws, because buildView builds the view in code.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eModel, final Object view, final int position) {
        // Epoxy reports an error here if a hashed field changed after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(Object object) {
        GraphicItemView view = (GraphicItemView) object;
        view.setRequirePro(requirePro);
        view.setClickListener(clickListener);
        view.setUrl(url);
    }

    /**
     * A previous model of another type gets a full bind; otherwise only the fields that differ are
     * set, and the listener only when its presence changes.
     */
    @Override
    public void bind(Object object, EpoxyModel previousModel) {
        GraphicItemView view = (GraphicItemView) object;
        if (!(previousModel instanceof GraphicItemModel)) {
            bind(view);
            return;
        }
        GraphicItemModel that = (GraphicItemModel) previousModel;
        if (requirePro != that.requirePro) {
            view.setRequirePro(requirePro);
        }
        if ((this.clickListener == null) != (that.clickListener == null)) {
            view.setClickListener(clickListener);
        }
        // Null-safe: two null URLs are equal, while null against a value counts as a change.
        if (url != null ? !url.equals(that.url) : that.url != null) {
            view.setUrl(url);
        }
    }

    /**
     * getUrl on the view throws when no URL was ever set, so this relies on bind having run with a
     * URL.
     */
    @Override
    public void handlePostBind(final Object object, int position) {
        GraphicItemView view = (GraphicItemView) object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        GraphicSubMenuBinding binding = view.binding;
        // The image is loaded into the binding's categoryList view, cast to ImageView here, with a
        // fade-in and a place-holder until the request completes.
        ImageView image = (ImageView) binding.categoryList;
        Intrinsics.checkNotNullExpressionValue(image, "image");
        String imageUrl = view.getUrl();
        ImageLoader imageLoader = Coil.imageLoader(image.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(image.getContext());
        request.data(imageUrl);
        request.target(image);
        request.crossfade(true);
        request.placeholder(R.drawable.ic_image_place_holder);
        imageLoader.enqueue(request.build());
        // The binding's listView acts as the pro badge: visible when requirePro is true, otherwise
        // GONE, so it takes no space.
        View imPro = (ImageView) binding.listView;
        Intrinsics.checkNotNullExpressionValue(imPro, "imPro");
        imPro.setVisibility(view.requirePro ? View.VISIBLE : View.GONE);
        // The listener covers the whole tile.
        view.setOnClickListener(view.clickListener);
    }

    /**
     * Clears only the stored listener field; the one set on the view in handlePostBind remains
     * until the next post-bind.
     */
    @Override
    public void unbind(Object view) {
        ((GraphicItemView) view).setClickListener(null);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Taking every span makes the tile fill a full line of a grid.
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
        if (!(o instanceof GraphicItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        GraphicItemModel that = (GraphicItemModel) o;
        // Fields are compared as in the partial bind, so an equal model needs no view change.
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (requirePro != that.requirePro) {
            return false;
        }

        return (clickListener == null) == (that.clickListener == null);
    }

    @Override
    public int hashCode() {
        // 31^5
        int result = super.hashCode() * 28629151;
        result = result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (requirePro ? 1 : 0);
        // Only the presence of a listener enters the hash, matching equals.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GraphicItemViewModel_{"
                + "url_String=" + url
                + ", requirePro_Boolean=" + requirePro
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
