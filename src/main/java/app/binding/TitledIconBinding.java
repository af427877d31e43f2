/*
 * Holds a root view with a LinearLayout, an icon and a title text, assigned once by either
 * constructor.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TitledIconBinding implements ViewBinding {
  public final LinearLayout contentLayout;

  public final TextView titleText;

  public final View rootView;

  public final ImageView iconView;

  public TitledIconBinding(View rootView, LinearLayout contentLayout, ImageView iconView,
      TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  /**
   * Fills the same four fields as the other constructor, with the title and content layout
   * arguments swapped. Java tells the two apart by parameter types, so the order of the arguments
   * picks the constructor.
   */
  public TitledIconBinding(View rootView, TextView titleText, ImageView iconView,
      LinearLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
  }

    @Override
    public View getRoot() {
        return rootView;
    }
}
