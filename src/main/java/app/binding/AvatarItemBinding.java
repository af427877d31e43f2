/*
 * Holds an avatar item's views: the shaped avatar image, its name text and the root. The
 * constructor sets all three, and getRoot returns the root unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarItemBinding implements androidx.viewbinding.ViewBinding {
  public final ShapeableImageView avatarView;

  public final View rootView;

  public final TextView nameText;

  public AvatarItemBinding(View rootView, ShapeableImageView avatarView, TextView nameText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
