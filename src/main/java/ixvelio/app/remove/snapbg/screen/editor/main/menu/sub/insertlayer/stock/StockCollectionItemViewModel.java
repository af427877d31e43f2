/*
 * An Epoxy model that creates a StockCollectionItemView in code and feeds it a collection item and
 * a click listener. On a fresh bind it copies both values into the view. When it is given a
 * previously bound model of this type, it copies only the values that differ. handlePostBind then
 * fills the title, starts a Coil load of the preview image and attaches the stored listener.
 * equals and hashCode cover the Epoxy base state, the item, and whether a listener is present,
 * which is the same change test that bind uses.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;
import android.util.AttributeSet;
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

import app.binding.AvatarItemBinding;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.editor.stock.StockCollectionItem;

import coil.Coil;
import coil.ImageLoader;

public final class StockCollectionItemViewModel extends EpoxyModel<StockCollectionItemView> implements GeneratedModel<StockCollectionItemView> {
    /**
     * Bit 0 stands for the item having been set, and addTo fails unless that bit is on.
     */
    public final BitSet setFlags = new BitSet(2);
    public StockCollectionItem item;
    public WrappedEpoxyModelClickListener clickListener = (WrappedEpoxyModelClickListener)null;

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // This check runs after the model has been added, so a model without an item fails when it
        // is added to the controller rather than when a row is bound.
        if (!this.setFlags.get(0)) {
            throw new IllegalStateException("A value is required for setItem");
        }
    }

    @Override
    public final void bind(StockCollectionItemView view) {
        view.setClickListener(clickListener);
        view.setItem(item);
    }

    @Override
    public final void bind(StockCollectionItemView view, EpoxyModel<?> previouslyBoundModel) {
        if (!(previouslyBoundModel instanceof StockCollectionItemViewModel)) {
            view.setClickListener(clickListener);
            view.setItem(item);
            return;
        }
        StockCollectionItemViewModel stockCollectionItemViewModel = (StockCollectionItemViewModel) previouslyBoundModel;
        // Listeners are compared only by null versus non-null. Replacing one non-null listener
        // with another therefore leaves the view's listener unchanged.
        if ((clickListener == null) != (stockCollectionItemViewModel.clickListener == null)) {
            view.setClickListener(clickListener);
        }
        // Null-safe equality: the item is pushed when exactly one side is null or when equals
        // reports a difference.
        if (item != null ? !item.equals(stockCollectionItemViewModel.item) : stockCollectionItemViewModel.item != null) {
            view.setItem(item);
        }
    }

    @Override
    public final View buildView(ViewGroup parent) {
        Context context = parent.getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        StockCollectionItemView view = new StockCollectionItemView(context, (AttributeSet) null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each row spans the list and
        // is as tall as its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StockCollectionItemViewModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        StockCollectionItemViewModel stockCollectionItemViewModel = (StockCollectionItemViewModel) obj;
        stockCollectionItemViewModel.getClass();
        if (item != null ? !item.equals(stockCollectionItemViewModel.item) : stockCollectionItemViewModel.item != null) {
            return false;
        }
        return (clickListener == null) == (stockCollectionItemViewModel.clickListener == null);
    }

    @Override
    public final int getDefaultLayout() {
        // The view is built in buildView, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returns the whole span count, so in a grid each row fills a full line.
        return totalSpanCount;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final void handlePostBind(StockCollectionItemView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        AvatarItemBinding binding = view.binding;
        // Reads the item that bind set; if no item was set, getItem throws here.
        binding.nameText.setText(view.getItem().getTitle());
        ShapeableImageView shapeableImageView = binding.avatarView;
        Intrinsics.checkNotNullExpressionValue(shapeableImageView, "image");
        String previewUrl = view.getItem().getPreviewUrl();
        ImageLoader requestManager = Coil.imageLoader(shapeableImageView.getContext());
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(shapeableImageView.getContext());
        requestBuilder.data(previewUrl);
        requestBuilder.target(shapeableImageView);
        requestBuilder.crossfade(true);
        requestBuilder.placeholder(R.drawable.ic_image_place_holder);
        requestManager.enqueue(requestBuilder.build());
        // The listener stored by bind only takes effect on the view here, after binding.
        view.setOnClickListener(view.clickListener);
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder holder, StockCollectionItemView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final int hashCode() {
        // Combines the base hash, the item hash (0 when null) and 1 or 0 for listener presence,
        // matching the fields that equals compares.
        int hashCode = (super.hashCode() * 28629151) + (item != null ? item.hashCode() : 0);
        return (hashCode * 31) + (clickListener != null ? 1 : 0);
    }

    @Override
    public final EpoxyModel<StockCollectionItemView> id(long modelId) {
        super.id(modelId);
        return this;
    }

    @Override
    public final String toString() {
        return "StockCollectionItemViewModel_{item_StockCollectionItem=" + item + ", clickListener_OnClickListener="
                + clickListener + "}" + super.toString();
    }

    @Override
    public final void unbind(StockCollectionItemView view) {
        // Clears the stored listener so that a recycled view holds none until it is bound again.
        view.setClickListener(null);
    }
}
