/*
 * An item model that builds a collection image cell in code and fills it in two steps. bind or the
 * diffing bind copies url, pro flag and listener onto the view's fields. handlePostBind then
 * enqueues a Coil load of the url into the main image, shows the pro badge only when the flag is
 * set, and attaches the listener. equals and hashCode cover the same three values, with the
 * listener counted only by whether it is present. addTo rejects the model unless bit 0 of
 * assignedFlags, the url requirement, is set.
 */
package app.collection;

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
import com.google.android.material.imageview.ShapeableImageView;

import coil.request.ImageRequest;

import java.util.BitSet;

import ixvelio.app.remove.R;

import coil.Coil;
import coil.ImageLoader;

public final class CollectionItemViewModel extends EpoxyModel<CollectionItemView> implements GeneratedModel<CollectionItemView> {

    public String url;
    public boolean requirePro = false;

    public WrappedEpoxyModelClickListener clickListener = null;
    /**
     * Tracks which attributes were assigned; only bit 0 is read, by addTo.
     */
    public final BitSet assignedFlags = new BitSet(3);

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        // Runs after the base add and debug validation, so a model with bit 0 unset never enters
        // the controller's list.
        if (!this.assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for setUrl");
        }
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int getDefaultLayout() {
        // buildView makes the cell directly, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int getSpanSize(int i, int i2, int i3) {
        // Takes the full span count it receives, so each cell spans the whole row.
        return i;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int getViewType() {
        return 0;
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public final void handlePostBind(CollectionItemView collectionItemView, int i) {
        CollectionItemView collectionItemView2 = collectionItemView;
        // Fails if the model changed while bind was running; i is the adapter position.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
        GraphicSubMenuBinding graphicSubMenuBinding = collectionItemView2.binding;
        // The binding's categoryList field holds the main image, as the null-check label shows.
        ShapeableImageView shapeableImageView = (ShapeableImageView) graphicSubMenuBinding.categoryList;
        Intrinsics.checkNotNullExpressionValue(shapeableImageView, "image");
        // Read from the view, so this depends on bind having called setUrl; an unset url throws
        // here.
        String url = collectionItemView2.getUrl();
        ImageLoader imageLoader = Coil.imageLoader(shapeableImageView.getContext());
        ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(shapeableImageView.getContext());
        imageRequestBuilder.data(url);
        imageRequestBuilder.target(shapeableImageView);
        imageRequestBuilder.crossfade(true);
        // The placeholder shows while loading, and the image crossfades in once it arrives.
        imageRequestBuilder.placeholder(R.drawable.ic_image_place_holder);
        imageLoader.enqueue(imageRequestBuilder.build());
        // The binding's listView field holds the pro badge.
        ImageView imageViewImPro = (ImageView) graphicSubMenuBinding.listView;
        Intrinsics.checkNotNullExpressionValue(imageViewImPro, "imPro");
        // 0 is VISIBLE and 8 is GONE, so the badge takes no space on free items.
        imageViewImPro.setVisibility(collectionItemView2.requirePro ? 0 : 8);
        // The platform listener is attached here; setClickListener in bind only stored it.
        collectionItemView2.setOnClickListener(collectionItemView2.clickListener);
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public final void handlePreBind(EpoxyViewHolder epoxyViewHolder, CollectionItemView collectionItemView, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final EpoxyModel<CollectionItemView> id(long j) {
        super.id(j);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void unbind(CollectionItemView collectionItemView) {
        // Clears only the stored field; the attached platform listener remains until the next
        // post-bind.
        collectionItemView.setClickListener(null);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void bind(CollectionItemView collectionItemView) {
        CollectionItemView collectionItemView2 = collectionItemView;
        collectionItemView2.setRequirePro(this.requirePro);
        collectionItemView2.setClickListener(this.clickListener);
        // setUrl rejects null, so binding without a url throws.
        collectionItemView2.setUrl(this.url);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final View buildView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        CollectionItemView collectionItemView = new CollectionItemView(context, null);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the cell fills the column width and wraps its
        // height.
        collectionItemView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return collectionItemView;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void bind(CollectionItemView collectionItemView, EpoxyModel<?> epoxyModel) {
        CollectionItemView collectionItemView2 = collectionItemView;
        // The previous model is another type, so every field is copied.
        if (!(epoxyModel instanceof CollectionItemViewModel)) {
            collectionItemView2.setRequirePro(this.requirePro);
            collectionItemView2.setClickListener(this.clickListener);
            collectionItemView2.setUrl(this.url);
            return;
        }
        CollectionItemViewModel collectionItemViewModel = (CollectionItemViewModel) epoxyModel;
        boolean z = this.requirePro;
        if (z != collectionItemViewModel.requirePro) {
            collectionItemView2.setRequirePro(z);
        }
        // Rewritten only when a listener appears or disappears; replacing one non-null listener
        // with another does nothing here.
        if ((this.clickListener == null) != (collectionItemViewModel.clickListener == null)) {
            collectionItemView2.setClickListener(this.clickListener);
        }
        String str = this.url;
        String str2 = collectionItemViewModel.url;
        // Returns early when both urls are equal or both null; any other case stores the new url.
        if (str != null) {
            if (str.equals(str2)) {
                return;
            }
        } else if (str2 == null) {
            return;
        }
        collectionItemView2.setUrl(this.url);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CollectionItemViewModel)) {
            return false;
        }
        // The base class state must match before this model's own fields are compared.
        if (!super.equals(obj)) {
            return false;
        }
        CollectionItemViewModel collectionItemViewModel = (CollectionItemViewModel) obj;
        collectionItemViewModel.getClass();
        String str = this.url;
        String str2 = collectionItemViewModel.url;
        if (str != null) {
            if (!str.equals(str2)) {
                return false;
            }
        } else if (str2 != null) {
            return false;
        }
        if (this.requirePro != collectionItemViewModel.requirePro) {
            return false;
        }
        // Equal when both listeners are null or both are non-null.
        return (this.clickListener == null) == (collectionItemViewModel.clickListener == null);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int hashCode() {
        // Mixes url, pro flag and listener presence, the values equals compares, so equal models
        // hash alike.
        int iHashCode = super.hashCode() * 28629151;
        String str = this.url;
        return ((((iHashCode + (str != null ? str.hashCode() : 0)) * 31) + (this.requirePro ? 1 : 0)) * 31) + (this.clickListener != null ? 1 : 0);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final String toString() {
        return "CollectionItemViewModel_{url_String=" + this.url + ", requirePro_Boolean=" + this.requirePro + ", clickListener_OnClickListener=" + this.clickListener + "}" + super.toString();
    }
}
