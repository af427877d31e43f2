/*
 * Holds one layer menu item's views: title and subtitle texts, an icon, a LayerToggle, a
 * LayerActionItemView row, a thumbnail, a scroll view and a footer text. The constructor stores
 * each in a public final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import app.layer.LayerToggle;

import ixvelio.app.remove.snapbg.customview.LayerActionItemView;
import ixvelio.app.remove.snapbg.screen.editor.main.menu.EditorMenuThumbnailImageView;

public final class LayerMenuItemBinding implements g7.a_2 {
  public final NestedScrollView scrollView;

  public final View rootView;

  public final TextView footerText;

  /**
   * Arguments come in a different order from the field declarations and include extra rows, so
   * calls must match this parameter list exactly.
   */
  public LayerMenuItemBinding(View rootView, TextView titleText, LayerActionItemView firstLayerItem,
      TextView subtitleText, ImageView iconView, LayerToggle itemToggle,
      LayerActionItemView secondLayerItem, LayerActionItemView layerItemView,
      LayerActionItemView thumbnailLayerItem, EditorMenuThumbnailImageView thumbnailView,
      EpoxyRecyclerView layerItems, NestedScrollView scrollView, TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
    this.itemToggle = itemToggle;
    this.layerItemView = layerItemView;
    this.thumbnailView = thumbnailView;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView iconView;

  public final LayerToggle itemToggle;

  /**
   * Receives the layerItemView argument, not firstLayerItem, secondLayerItem or
   * thumbnailLayerItem.
   */
  public final LayerActionItemView layerItemView;

  public final EditorMenuThumbnailImageView thumbnailView;
}
