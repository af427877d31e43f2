/*
 * Binds editor_adjustment_item_view, an item with an icon and a title on a ConstraintLayout root.
 * inflate creates the item, adds it to the given parent, then looks up each required child. A
 * missing child breaks out of the labelled block into a NullPointerException that names that
 * child's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import views.ViewBinder;

import ixvelio.app.remove.R;

public final class AdjustmentItemBinding implements ViewBinding {
  public final AppCompatImageView iconView;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  public AdjustmentItemBinding(AppCompatImageView iconView, ConstraintLayout rootLayout,
      TextView titleText) {
    this.iconView = iconView;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static AdjustmentItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    AdjustmentItemBinding binding;
    // Inflated with attachToRoot false and then added by hand, so the returned view is the item
    // itself, not the parent; a null parent fails at addView.
    final var view = inflater.inflate(R.layout.editor_adjustment_item_view, parent, false);
    parent.addView(view);
    int id;
    // id is set before each lookup. If the icon is found but the title is not, id holds R.id.title
    // and the message names that resource.
    missingId: {
      id = R.id.icon;
      final var icon = (AppCompatImageView) ViewBinder.findChildViewById(R.id.icon, view);
      if (icon == null) break missingId;
      final var rootLayout = (ConstraintLayout) view;
      id = R.id.title;
      final var titleText = (TextView) ViewBinder.findChildViewById(R.id.title, view);
      if (titleText == null) break missingId;
      binding = new AdjustmentItemBinding(icon, rootLayout, titleText);
      return binding;
    }
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
