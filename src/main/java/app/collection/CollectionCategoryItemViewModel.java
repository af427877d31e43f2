/*
 * An item model that builds a category tile in code and drives it in two stages. bind or the
 * diffing bind copies title, url, selection and listener onto the view's fields. handlePostBind
 * then reads those fields back to enqueue a Coil load into the icon, set the name text and
 * selected state, and attach the listener. equals and hashCode cover the same four values, so the
 * list's diffing rebinds a tile only when one of them changes. For the listener, only whether one
 * is present counts. addTo rejects the model unless bit 0 of assignedFlags is set.
 */
package app.collection;

import android.view.View;
import android.view.ViewGroup;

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

public final class CollectionCategoryItemViewModel extends EpoxyModel<CollectionCategoryItemView> implements GeneratedModel<CollectionCategoryItemView> {
    /**
     * Holds one bit per attribute; only bit 0, tied to the title requirement, is read here, by
     * addTo.
     */
    public final BitSet assignedFlags = new BitSet(4);

    public String url = null;
    public boolean itemSelected = false;

    /**
     * Only whether this is null is compared in equals, hashCode and the diffing bind, never the
     * listener's identity.
     */
    public WrappedEpoxyModelClickListener clickListener = null;

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        // Checked after the base add and debug validation, so a model with bit 0 unset never joins
        // the controller's list.
        if (!this.assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for setTitle");
        }
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int getDefaultLayout() {
        // buildView creates the tile directly, so no layout resource exists to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int getSpanSize(int i, int i2, int i3) {
        // Returns the total span count it is given, so the tile takes a whole row: with 3 spans it
        // returns 3.
        return i;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int getViewType() {
        // A fixed view type, because none can be derived from a layout resource.
        return 0;
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public final void handlePostBind(CollectionCategoryItemView collectionCategoryItemView, int i) {
        CollectionCategoryItemView collectionCategoryItemView2 = collectionCategoryItemView;
        // Fails if the model changed while bind ran; i is the adapter position used in the
        // message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
        // Read from the view rather than the model, so this relies on bind having stored the url
        // just before.
        String url = collectionCategoryItemView2.getUrl();
        ShapeableImageView shapeableImageView = collectionCategoryItemView2.binding.avatarView;
        Intrinsics.checkNotNullExpressionValue(shapeableImageView, "icon");
        ImageLoader imageLoader = Coil.imageLoader(shapeableImageView.getContext());
        ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(shapeableImageView.getContext());
        imageRequestBuilder.data(url);
        imageRequestBuilder.target(shapeableImageView);
        // The placeholder shows until the load finishes, then the image fades in over it.
        imageRequestBuilder.crossfade(true);
        imageRequestBuilder.placeholder(R.drawable.ic_ixvelio_place_holder);
        imageLoader.enqueue(imageRequestBuilder.build());
        // getTitle throws if no title reached the view, which bind prevents by calling setTitle
        // first.
        collectionCategoryItemView2.binding.nameText.setText(collectionCategoryItemView2.getTitle());
        // The selection flag goes on the root view, so selected-state styling follows it.
        collectionCategoryItemView2.binding.rootView.setSelected(collectionCategoryItemView2.itemSelected);
        // setClickListener only stores the listener in a field; this platform call is what
        // attaches it to the tile.
        collectionCategoryItemView2.setOnClickListener(collectionCategoryItemView2.clickListener);
    }

    @Override // com.airbnb.epoxy.GeneratedModel
    public final void handlePreBind(EpoxyViewHolder epoxyViewHolder, CollectionCategoryItemView collectionCategoryItemView, int i) {
        // Fails if the model was changed after being added to the controller but before this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final EpoxyModel<CollectionCategoryItemView> id(long j) {
        // Overridden only to return this model's own type for chaining.
        super.id(j);
        return this;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void unbind(CollectionCategoryItemView collectionCategoryItemView) {
        // Clears just the stored field; the listener attached in handlePostBind stays on the view
        // until the next post-bind replaces it.
        collectionCategoryItemView.setClickListener(null);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void bind(CollectionCategoryItemView collectionCategoryItemView) {
        CollectionCategoryItemView collectionCategoryItemView2 = collectionCategoryItemView;
        collectionCategoryItemView2.setClickListener(this.clickListener);
        collectionCategoryItemView2.setItemSelected(this.itemSelected);
        // setTitle rejects null, so binding with no title throws here.
        collectionCategoryItemView2.setTitle(this.title);
        collectionCategoryItemView2.setUrl(this.url);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final View buildView(ViewGroup viewGroup) {
        CollectionCategoryItemView collectionCategoryItemView = new CollectionCategoryItemView(viewGroup.getContext());
        // -2 is WRAP_CONTENT, so the tile sizes itself to its content in both directions.
        collectionCategoryItemView.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        return collectionCategoryItemView;
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final void bind(CollectionCategoryItemView collectionCategoryItemView, EpoxyModel<?> epoxyModel) {
        CollectionCategoryItemView collectionCategoryItemView2 = collectionCategoryItemView;
        // The previous model is of another type, so nothing can be compared and every field is
        // copied.
        if (!(epoxyModel instanceof CollectionCategoryItemViewModel)) {
            collectionCategoryItemView2.setClickListener(this.clickListener);
            collectionCategoryItemView2.setItemSelected(this.itemSelected);
            collectionCategoryItemView2.setTitle(this.title);
            collectionCategoryItemView2.setUrl(this.url);
            return;
        }
        CollectionCategoryItemViewModel collectionCategoryItemViewModel = (CollectionCategoryItemViewModel) epoxyModel;
        // Rewritten only when a listener appears or disappears: swapping one non-null listener for
        // another leaves the view's field unchanged.
        if ((this.clickListener == null) != (collectionCategoryItemViewModel.clickListener == null)) {
            collectionCategoryItemView2.setClickListener(this.clickListener);
        }
        boolean z = this.itemSelected;
        if (z != collectionCategoryItemViewModel.itemSelected) {
            collectionCategoryItemView2.setItemSelected(z);
        }
        String str = this.title;
        // Null-safe comparison: two null titles count as equal and skip setTitle.
        if (str != null ? !str.equals(collectionCategoryItemViewModel.title) : collectionCategoryItemViewModel.title != null) {
            collectionCategoryItemView2.setTitle(this.title);
        }
        String str2 = this.url;
        String str3 = collectionCategoryItemViewModel.url;
        // Returns early when both urls are equal or both null; otherwise falls through to set the
        // new url.
        if (str2 != null) {
            if (str2.equals(str3)) {
                return;
            }
        } else if (str3 == null) {
            return;
        }
        collectionCategoryItemView2.setUrl(this.url);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CollectionCategoryItemViewModel)) {
            return false;
        }
        // The base class compares its own model state before the fields below are checked.
        if (!super.equals(obj)) {
            return false;
        }
        CollectionCategoryItemViewModel collectionCategoryItemViewModel = (CollectionCategoryItemViewModel) obj;
        collectionCategoryItemViewModel.getClass();
        String str = this.title;
        String str2 = collectionCategoryItemViewModel.title;
        if (str != null) {
            if (!str.equals(str2)) {
                return false;
            }
        } else if (str2 != null) {
            return false;
        }
        String str3 = this.url;
        String str4 = collectionCategoryItemViewModel.url;
        if (str3 != null) {
            if (!str3.equals(str4)) {
                return false;
            }
        } else if (str4 != null) {
            return false;
        }
        if (this.itemSelected != collectionCategoryItemViewModel.itemSelected) {
            return false;
        }
        // Listeners match when both are null or both are non-null.
        return (this.clickListener == null) == (collectionCategoryItemViewModel.clickListener == null);
    }

    @Override // com.airbnb.epoxy.EpoxyModel
    public final int hashCode() {
        // Combines the same values equals compares, including listener presence as 0 or 1, so
        // equal models always hash alike.
        int iHashCode = super.hashCode() * 28629151;
        String str = this.title;
        int iHashCode2 = (iHashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.url;
        return ((((iHashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.itemSelected ? 1 : 0)) * 31) + (this.clickListener != null ? 1 : 0);
    }

    /**
     * Stays null until assigned; addTo looks at bit 0 of assignedFlags rather than at this field.
     */
    public String title;

    @Override // com.airbnb.epoxy.EpoxyModel
    public final String toString() {
        return "CollectionCategoryItemViewModel_{title_String=" + this.title + ", url_String=" + this.url + ", itemSelected_Boolean=" + this.itemSelected + ", clickListener_OnClickListener=" + this.clickListener + "}" + super.toString();
    }
}
