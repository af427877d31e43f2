package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The views of a category entry (editor_sub_menu_item_category): its icon and its title. */
public final class CategoryItemBinding implements ViewBinding {
  public final View root;
  public final ImageView icon;
  public final TextView title;

  /** [kind] tells the category lists apart; every kind holds the same views. */
  public CategoryItemBinding(View root, ImageView icon, TextView title, int kind) {
    this.root = root;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
