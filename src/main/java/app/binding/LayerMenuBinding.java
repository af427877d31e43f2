/*
 * Holds the views of a layer menu: the root, a header text, several LayerActionItemView rows, a
 * LayerToggle, an actions row, a thumbnail, an item list, a scroll view and a footer text. The
 * constructor receives them ready-made and copies them into public final fields; nothing here
 * looks views up or checks them for null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import app.layer.LayerToggle;

import ixvelio.app.remove.snapbg.customview.LayerActionItemView;
import ixvelio.app.remove.snapbg.screen.editor.main.menu.EditorMenuThumbnailImageView;

public final class LayerMenuBinding implements g7.a_2 {
  /**
   * Set from the firstLayerItem argument. secondLayerItem through fifthLayerItem likewise take
   * their same-named arguments, never the otherLayerItem ones.
   */
  public final LayerActionItemView firstLayerItem;

  public final LayerActionItemView secondLayerItem;

  public final NestedScrollView scrollView;

  public final View rootView;

  public final LayerToggle itemToggle;

  public final LayerActionItemView thirdLayerItem;

  public final LayerActionItemView fourthLayerItem;

  public final EpoxyRecyclerView itemList;

  public final LinearLayout actionsLayout;

  public final TextView footerText;

  public final LayerActionItemView fifthLayerItem;

  /**
   * The parameter order differs from the field order and mixes in extra rows, so argument
   * positions must follow this list, not the field declarations.
   */
  public LayerMenuBinding(View rootView, LayerActionItemView firstLayerItem, TextView headerText,
      LayerActionItemView secondLayerItem, LayerActionItemView otherLayerItem1,
      ImageView iconView, LayerActionItemView otherLayerItem2,
      LayerActionItemView thirdLayerItem, LinearLayout actionsLayout, LayerToggle itemToggle,
      LayerActionItemView fourthLayerItem, LayerActionItemView otherLayerItem3,
      LayerActionItemView otherLayerItem4, LayerActionItemView fifthLayerItem,
      LayerActionItemView otherLayerItem5, LayerActionItemView otherLayerItem6,
      EditorMenuThumbnailImageView thumbnailView, EpoxyRecyclerView itemList,
      NestedScrollView scrollView, TextView footerText) {
    this.rootView = rootView;
    this.firstLayerItem = firstLayerItem;
    this.headerText = headerText;
    this.secondLayerItem = secondLayerItem;
    this.thirdLayerItem = thirdLayerItem;
    this.actionsLayout = actionsLayout;
    this.itemToggle = itemToggle;
    this.fourthLayerItem = fourthLayerItem;
    this.fifthLayerItem = fifthLayerItem;
    this.thumbnailView = thumbnailView;
    this.itemList = itemList;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  /**
   * Declared after the constructor but still final and assigned there, since Java allows fields in
   * any order.
   */
  public final TextView headerText;

  public final EditorMenuThumbnailImageView thumbnailView;
}
