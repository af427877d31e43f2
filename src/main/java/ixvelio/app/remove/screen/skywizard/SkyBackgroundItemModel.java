/*
 * Describes one sky-background tile for an Epoxy list and pushes its four values into a
 * SkyBackgroundItemView built in code. Binding runs in three steps. First, handlePreBind checks
 * that the model was not changed after being added. Next, bind copies the fields into the view's
 * setters: all of them on a first bind, only the changed ones against a previous model. Last,
 * handlePostBind checks again and calls updateUi, which is where the view actually redraws. equals
 * and hashCode cover the same fields as the diffing bind, and they judge the click listener only
 * by whether it is null.
 */
package ixvelio.app.remove.screen.skywizard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.BitSet;

import ixvelio.app.remove.data.PhotoBackground;

public final class SkyBackgroundItemModel extends EpoxyModel implements GeneratedModel {
   /**
    * Bit 0 stands for photoBackground having been given; addTo throws when it is clear.
    */
   public final BitSet requiredFields = new BitSet(4);
   public PhotoBackground photoBackground;
   public boolean itemSelected = false;
   public boolean loading = false;
   public WrappedEpoxyModelClickListener clickListener = null;

   @Override
   public void addTo(EpoxyController controller) {
      // The model is registered with the controller and validated before the required-field check,
      // so a missing photoBackground throws only after those two calls.
      super.addTo(controller);
      this.addWithDebugValidation(controller);
      if (!this.requiredFields.get(0)) {
         throw new IllegalStateException("A value is required for setPhotoBackground");
      }
   }

   @Override
   public void bind(Object object) {
      SkyBackgroundItemView view = (SkyBackgroundItemView) object;
      view.setClickListener(this.clickListener);
      view.setLoading(this.loading);
      view.setItemSelected(this.itemSelected);
      view.setPhotoBackground(this.photoBackground);
   }

   @Override
   public void bind(Object object, EpoxyModel previousModel) {
      SkyBackgroundItemView view = (SkyBackgroundItemView) object;
      // With no comparable previous model, every value is pushed, as in the single-argument bind.
      if (!(previousModel instanceof SkyBackgroundItemModel)) {
         view.setClickListener(this.clickListener);
         view.setLoading(this.loading);
         view.setItemSelected(this.itemSelected);
         view.setPhotoBackground(this.photoBackground);
      } else {
         SkyBackgroundItemModel previous = (SkyBackgroundItemModel) previousModel;
         WrappedEpoxyModelClickListener clickListener = this.clickListener;
         // Listeners are compared by presence only, so replacing one non-null listener with
         // another leaves the earlier one on the view; equals and hashCode use the same rule.
         if ((clickListener == null) != (previous.clickListener == null)) {
            view.setClickListener(clickListener);
         }

         boolean loading = this.loading;
         if (loading != previous.loading) {
            view.setLoading(loading);
         }

         boolean itemSelected = this.itemSelected;
         if (itemSelected != previous.itemSelected) {
            view.setItemSelected(itemSelected);
         }

         PhotoBackground photoBackground = this.photoBackground;
         PhotoBackground previousBackground = previous.photoBackground;
         // Null-safe equality: two nulls count as equal, and a null against a non-null counts as a
         // change.
         if (photoBackground != null ? !photoBackground.equals(previousBackground) : previousBackground != null) {
            view.setPhotoBackground(this.photoBackground);
         }
      }
   }

   @Override
   public View buildView(ViewGroup parent) {
      Context context = parent.getContext();
      SkyBackgroundItemView view = new SkyBackgroundItemView(context, null);
      // -2 is WRAP_CONTENT, so the tile sizes itself in both directions.
      view.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
      return view;
   }

   @Override
   public boolean equals(Object object) {
      if (object == this) {
         return true;
      } else if (!(object instanceof SkyBackgroundItemModel)) {
         return false;
      } else if (!super.equals(object)) {
         return false;
      } else {
         SkyBackgroundItemModel other = (SkyBackgroundItemModel) object;
         PhotoBackground photoBackground = this.photoBackground;
         if (photoBackground != null ? !photoBackground.equals(other.photoBackground) : other.photoBackground != null) {
            return false;
         }

         if (this.itemSelected != other.itemSelected) {
            return false;
         } else if (this.loading != other.loading) {
            return false;
         } else {
            return (this.clickListener == null) == (other.clickListener == null);
         }
      }
   }

   @Override
   public int getDefaultLayout() {
      throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
   }

   @Override
   public int getSpanSize(int totalSpanCount, int position, int itemCount) {
      // Returning the full span count makes each tile fill a whole row in a grid layout.
      return totalSpanCount;
   }

   @Override
   public int getViewType() {
      return 0;
   }

   @Override
   public void handlePostBind(Object object, int position) {
      SkyBackgroundItemView view = (SkyBackgroundItemView) object;
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
      // The setters called in bind only store values; the view shows them once updateUi runs here.
      view.updateUi();
   }

   @Override
   public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
      SkyBackgroundItemView view = (SkyBackgroundItemView) object;
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public int hashCode() {
      int result = super.hashCode() * 28629151;
      PhotoBackground photoBackground = this.photoBackground;
      // Mixes the same fields that equals checks, with the listener counted as 1 or 0 by presence,
      // so models that are equal always hash equal.
      return (((result + (photoBackground != null ? photoBackground.hashCode() : 0)) * 31 + (this.itemSelected ? 1 : 0)) * 31
            + (this.loading ? 1 : 0)) * 31 + (this.clickListener != null ? 1 : 0);
   }

   @Override
   public EpoxyModel id(long id) {
      // Returns this so id calls can be chained.
      super.id(id);
      return this;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("SkyBackgroundItemViewModel_{photoBackground_PhotoBackground=");
      builder.append(this.photoBackground);
      builder.append(", itemSelected_Boolean=");
      builder.append(this.itemSelected);
      builder.append(", loading_Boolean=");
      builder.append(this.loading);
      builder.append(", clickListener_OnClickListener=");
      builder.append(this.clickListener);
      builder.append("}");
      builder.append(super.toString());
      return builder.toString();
   }

   /**
    * Dropping the listener on unbind keeps a recycled view from holding the old one; the next
    * updateUi installs whatever the new bind stored.
    */
   @Override
   public void unbind(Object object) {
      ((SkyBackgroundItemView) object).setClickListener(null);
   }
}
