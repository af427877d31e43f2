/*
 * Epoxy model for one photo choice in a background list. It holds the photo and thumbnail URLs,
 * the PhotoBackgroundType, a selected flag and an optional click listener, and pushes them onto a
 * PhotoItemEventArgs view. Fluent setters record each assigned attribute in assignedAttributes and
 * call onMutation, and addTo rejects the model unless both URLs and the type were set. After
 * binding copies the values onto the view, handlePostBind loads the thumbnail with Coil, shows or
 * hides the selection backgrounds and attaches the listener, all from the view's own fields.
 * equals and hashCode cover the same five attributes, comparing the listener only by whether it is
 * null.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.BitSet;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import databinding.TextColorItemBinding;

public final class PhotoItemModel extends EpoxyModel<PhotoItemEventArgs>
        implements GeneratedModel<PhotoItemEventArgs> {
    public String photoUrl;
    public String thumbnailUrl;
    public PhotoBackgroundType photoType;
    // Bits 0..4: photoUrl, thumbnailUrl, photoType, itemSelected, clickListener
    public final BitSet assignedAttributes = new BitSet(5);
    public boolean itemSelected = false;
    /**
     * Kept wrapped so Epoxy can hand the model and view to the listener when the view is clicked;
     * null means no listener.
     */
    public WrappedEpoxyModelClickListener clickListener = null;

    @Override
    public int getDefaultLayout() {
        // Throws because buildView creates the view in code and no layout resource backs this
        // model.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
        final PhotoItemEventArgs object, final int position) {
        // Fails if the model's state changed after it was added to the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(final PhotoItemEventArgs object, EpoxyModel<?> previousModel) {
        // With no previous PhotoItemModel to compare against, every attribute is pushed, the same
        // as in bind(object).
        if (!(previousModel instanceof PhotoItemModel)) {
            object.setPhotoUrl(this.photoUrl);
            object.setThumbnailUrl(this.thumbnailUrl);
            object.setClickListener(this.clickListener);
            object.setItemSelected(this.itemSelected);
            object.setPhotoType(this.photoType);
        } else {
            // Diff binding pushes each attribute only when it differs, null-safely, from the
            // previous model's value. For example, if only itemSelected went from false to true,
            // setItemSelected(true) is the one call made.
            PhotoItemModel that = (PhotoItemModel) previousModel;
            String url = this.photoUrl;
            if (url != null) {
                if (!url.equals(that.photoUrl)) {
                    object.setPhotoUrl(this.photoUrl);
                }
            } else if (that.photoUrl != null) {
                object.setPhotoUrl(this.photoUrl);
            }

            url = this.thumbnailUrl;
            if (url != null) {
                if (!url.equals(that.thumbnailUrl)) {
                    object.setThumbnailUrl(this.thumbnailUrl);
                }
            } else if (that.thumbnailUrl != null) {
                object.setThumbnailUrl(this.thumbnailUrl);
            }

            WrappedEpoxyModelClickListener listener = this.clickListener;
            // Listeners are compared only by whether they are null, as in equals, so swapping one
            // non-null listener for another pushes nothing.
            if ((listener == null) != (that.clickListener == null)) {
                object.setClickListener(listener);
            }

            boolean selected = this.itemSelected;
            if (selected != that.itemSelected) {
                object.setItemSelected(selected);
            }

            PhotoBackgroundType type = this.photoType;
            if (type != null) {
                if (!type.equals(that.photoType)) {
                    object.setPhotoType(this.photoType);
                }
            } else if (that.photoType != null) {
                object.setPhotoType(this.photoType);
            }
        }

    }

    @Override
    public void bind(PhotoItemEventArgs object) {
        object.setPhotoUrl(this.photoUrl);
        object.setThumbnailUrl(this.thumbnailUrl);
        object.setClickListener(this.clickListener);
        object.setItemSelected(this.itemSelected);
        object.setPhotoType(this.photoType);
    }

    @Override
    public void unbind(PhotoItemEventArgs object) {
        // Clears the listener so a recycled view does not keep calling back into this model.
        object.setClickListener((WrappedEpoxyModelClickListener) null);
    }

    @Override
    public void handlePostBind(final PhotoItemEventArgs object, final int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        TextColorItemBinding binding = object.binding;
        ShapeableImageView imageView = binding.imageView;
        // Reads the thumbnail URL stored on the view by bind, not the model's field.
        String thumbnailUrl = object.getThumbnailUrl();
        // Coil's enqueue returns at once and the image is set on imageView when the load finishes.
        ImageLoader loader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
        builder.data(thumbnailUrl);
        builder.target(imageView);
        loader.enqueue(builder.build());
        View selectedBg1 = binding.selectedBg1;
        // 0 is View.VISIBLE and 8 is View.GONE, so both selection backgrounds appear only for the
        // selected item.
        selectedBg1.setVisibility(object.itemSelected ? 0 : 8);
        View selectedBg2 = binding.selectedBg2;
        selectedBg2.setVisibility(object.itemSelected ? 0 : 8);
        // The click listener reaches the view here, after binding, from the value bind stored on
        // it.
        object.setOnClickListener(object.clickListener);
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Returning spanCount makes each photo item fill a whole row in a grid.
        return spanCount;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel<PhotoItemEventArgs> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public PhotoItemModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    public PhotoItemModel photoUrl(String photoUrl) {
        // Each setter marks its bit and calls onMutation before assigning, which lets Epoxy reject
        // changes to a model already added to a controller.
        assignedAttributes.set(0);
        onMutation();
        this.photoUrl = photoUrl;
        return this;
    }

    public String photoUrl() {
        return photoUrl;
    }

    public PhotoItemModel thumbnailUrl(String thumbnailUrl) {
        assignedAttributes.set(1);
        onMutation();
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public PhotoItemModel photoType(BackgroundType.Photo photoType) {
        assignedAttributes.set(2);
        onMutation();
        this.photoType = (PhotoBackgroundType) photoType;
        return this;
    }

    public PhotoBackgroundType photoType() {
        return photoType;
    }

    public PhotoItemModel itemSelected(boolean itemSelected) {
        assignedAttributes.set(3);
        onMutation();
        this.itemSelected = itemSelected;
        return this;
    }

    public PhotoItemModel clickListener(OnModelClickListener<PhotoItemModel, PhotoItemEventArgs> listener) {
        assignedAttributes.set(4);
        onMutation();
        // A null listener clears the field; a non-null one is wrapped in a new
        // WrappedEpoxyModelClickListener on each call.
        this.clickListener = listener == null ? null : new WrappedEpoxyModelClickListener(listener);
        return this;
    }

    @Override
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        this.addWithDebugValidation(modelCollector);
        BitSet assigned = this.assignedAttributes;
        // Only bits 0 to 2 are required, because itemSelected starts false and clickListener
        // starts null. A missing URL or type throws while the controller is adding its models.
        if (!assigned.get(0)) {
            throw new IllegalStateException("A value is required for setPhotoUrl");
        }
        if (!assigned.get(1)) {
            throw new IllegalStateException("A value is required for setThumbnailUrl");
        }
        if (!assigned.get(2)) {
            throw new IllegalStateException("A value is required for setPhotoType");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PhotoItemViewModel_{photoUrl_String=");
        sb.append(this.photoUrl);
        sb.append(", thumbnailUrl_String=");
        sb.append(this.thumbnailUrl);
        sb.append(", photoType_Photo=");
        sb.append(this.photoType);
        sb.append(", itemSelected_Boolean=");
        sb.append(this.itemSelected);
        sb.append(", clickListener_OnClickListener=");
        sb.append(this.clickListener);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public View buildView(ViewGroup parent) {
        Context context = parent.getContext();
        PhotoItemEventArgs view = new PhotoItemEventArgs(context, (AttributeSet) null);
        // -2 is WRAP_CONTENT for both width and height.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        return view;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PhotoItemModel)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        }
        PhotoItemModel that = (PhotoItemModel) other;
        // Fields are compared null-safely: two nulls match, but a null and a non-null do not.
        if (this.photoUrl != null ? !this.photoUrl.equals(that.photoUrl) : that.photoUrl != null) {
            return false;
        }
        if (this.thumbnailUrl != null ? !this.thumbnailUrl.equals(that.thumbnailUrl) : that.thumbnailUrl != null) {
            return false;
        }
        if (this.photoType != null ? !this.photoType.equals(that.photoType) : that.photoType != null) {
            return false;
        }
        if (this.itemSelected != that.itemSelected) {
            return false;
        }
        return (this.clickListener == null) == (that.clickListener == null);
    }

    @Override
    public int hashCode() {
        // The base hash is scaled by 28629151, which is 31 to the fifth. Each field is then added
        // and multiplied by 31 in turn, with the flag and listener adding 1 or 0, so models that
        // differ only in which non-null listener they hold hash alike.
        int result = super.hashCode() * 28629151;
        result = (result + (this.photoUrl != null ? this.photoUrl.hashCode() : 0)) * 31;
        result = (result + (this.thumbnailUrl != null ? this.thumbnailUrl.hashCode() : 0)) * 31;
        return ((result + (this.photoType != null ? this.photoType.hashCode() : 0)) * 31 + (this.itemSelected ? 1 : 0)) * 31
                + (this.clickListener != null ? 1 : 0);
    }
}
