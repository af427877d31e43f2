/*
 * Holds a layer sub-menu's views: title and description texts, four LayerActionItemView rows, a
 * LayerToggle, a scroll view and a footer text. The constructor copies each into a public final
 * field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import app.layer.LayerToggle;

import ixvelio.app.remove.snapbg.customview.LayerActionItemView;

public final class LayerSubMenuBinding implements g7.a_2 {
  public final TextView titleText;

  public final NestedScrollView scrollView;

  public final View rootView;

  public final LayerToggle itemToggle;

  public final LayerActionItemView thirdLayerItem;

  public final LayerActionItemView fourthLayerItem;

  public final TextView footerText;

  public final TextView descriptionText;

  public final LayerActionItemView secondLayerItem;

  /**
   * firstLayerItem through fourthLayerItem take the arguments of the same names. The fourth comes
   * after otherLayerItem1 to otherLayerItem4 in the parameter list.
   */
  public final LayerActionItemView firstLayerItem;

  /**
   * The toggle sits between the second and third items in this list, so calls must match this
   * sequence rather than the field order.
   */
  public LayerSubMenuBinding(View rootView, TextView titleText, LayerActionItemView firstLayerItem,
      ImageView iconView, LayerActionItemView secondLayerItem, LayerToggle itemToggle,
      LayerActionItemView thirdLayerItem, LayerActionItemView otherLayerItem1,
      LayerActionItemView otherLayerItem2, LayerActionItemView otherLayerItem3,
      LayerActionItemView otherLayerItem4, LayerActionItemView fourthLayerItem,
      LayerActionItemView otherLayerItem5, LayerActionItemView otherLayerItem6,
      TextView descriptionText, EpoxyRecyclerView itemList,
      NestedScrollView scrollView, TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.firstLayerItem = firstLayerItem;
    this.secondLayerItem = secondLayerItem;
    this.itemToggle = itemToggle;
    this.thirdLayerItem = thirdLayerItem;
    this.fourthLayerItem = fourthLayerItem;
    this.descriptionText = descriptionText;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }
}
