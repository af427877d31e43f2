/*
 * Binds editor_sub_menu_graphic_fragment. inflate builds the layout with no parent, requires both
 * the rcv_category and rcv_list lists, and wraps them together with the LinearLayout root. The
 * fields are typed as plain View, so the getters cast them back to EpoxyRecyclerView.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

public final class GraphicSubMenuBinding implements ViewBinding {
  public final View categoryList;

  public final View listView;

  public final View rootView;

  public GraphicSubMenuBinding(View rootView, View categoryList, View listView) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.listView = listView;
  }

  /**
   * Fills the same fields as the other constructor, with the last two arguments swapped.
   * getRcvList casts listView to EpoxyRecyclerView, so it throws ClassCastException for an
   * instance built here with a plain ImageView.
   */
  public GraphicSubMenuBinding(View rootView, ImageView listView, View categoryList) {
    this.rootView = rootView;
    this.listView = listView;
    this.categoryList = categoryList;
  }

  public static GraphicSubMenuBinding inflate(LayoutInflater inflater) {
    GraphicSubMenuBinding binding;
    // With no parent, the root is neither attached nor given a parent's layout params.
    final var view = inflater.inflate(R.layout.editor_sub_menu_graphic_fragment, null, false);
    int id;
    missingId: {
      id = R.id.rcv_category;
      final var categoryList = (EpoxyRecyclerView) ViewBindings.findChildViewById(view, R.id.rcv_category);
      if (categoryList == null) break missingId;
      id = R.id.rcv_list;
      final var listView = (EpoxyRecyclerView) ViewBindings.findChildViewById(view, R.id.rcv_list);
      if (listView == null) break missingId;
      // The root is cast to LinearLayout only after both lookups succeed, so a layout with another
      // root type throws ClassCastException here rather than the missing-view error.
      binding = new GraphicSubMenuBinding((LinearLayout) view, categoryList, listView);
      return binding;
    }
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /** The category list, as the fragments name it. */
  public EpoxyRecyclerView getRcvCategory() {
    return (EpoxyRecyclerView) categoryList;
  }

  /** The item list, as the fragments name it. */
  public EpoxyRecyclerView getRcvList() {
    return (EpoxyRecyclerView) listView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
