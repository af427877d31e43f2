/*
 * Binds activity_image_picker. inflate creates the layout with no parent, looks up thirteen
 * required children in a fixed order, and stops at the first missing one by breaking out of the
 * labelled block. id is set before each lookup, so the NullPointerException raised afterwards
 * names exactly that view. The binding keeps the root ConstraintLayout and ten of the children in
 * public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

public final class ImagePickerBinding implements ViewBinding {
  /**
   * Found under id ibBack.
   */
  public final ImageButton backButton;

  public final LinearLayout selectedAlbumLayout;

  /**
   * Found under id ivToggle.
   */
  public final ImageView toggleImage;

  /**
   * Found under id rvGallery.
   */
  public final EpoxyRecyclerView galleryList;

  public final ConstraintLayout rootLayout;

  /**
   * Found under id rvAlbum.
   */
  public final EpoxyRecyclerView albumList;

  public final ConstraintLayout layoutAlbum;

  public final LinearLayout layoutUpdatePermission;

  public final FrameLayout adView;

  /**
   * Found under id tvTitle.
   */
  public final TextView selectedAlbumName;

  /**
   * Found under id update_permission_text.
   */
  public final TextView permissionText;

  public ImagePickerBinding(ConstraintLayout rootLayout, FrameLayout adView,
      ImageButton backButton, ImageView toggleImage, ConstraintLayout layoutAlbum,
      LinearLayout selectedAlbumLayout, LinearLayout layoutUpdatePermission,
      EpoxyRecyclerView albumList, EpoxyRecyclerView galleryList, TextView selectedAlbumName,
      TextView permissionText) {
    this.rootLayout = rootLayout;
    this.adView = adView;
    this.backButton = backButton;
    this.toggleImage = toggleImage;
    this.layoutAlbum = layoutAlbum;
    this.selectedAlbumLayout = selectedAlbumLayout;
    this.layoutUpdatePermission = layoutUpdatePermission;
    this.albumList = albumList;
    this.galleryList = galleryList;
    this.selectedAlbumName = selectedAlbumName;
    this.permissionText = permissionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ImagePickerBinding inflate(LayoutInflater inflater) {
    ImagePickerBinding binding;
    // With no parent, the root is neither attached nor given a parent's layout params.
    final var view = inflater.inflate(R.layout.activity_image_picker, null, false);
    int id;
    missingId: {
      // adView is checked first, so when several views are missing the message names the earliest
      // one in this order.
      id = R.id.adView;
      final var adView = (FrameLayout) ViewBindings.findChildViewById(view, R.id.adView);
      if (adView == null) break missingId;
      // divider, layout_photos and toolbar are required like the rest but not stored, so the
      // layout must keep them or inflate throws.
      id = R.id.divider;
      final var divider = (ImageView) ViewBindings.findChildViewById(view, R.id.divider);
      if (divider == null) break missingId;
      id = R.id.ibBack;
      final var backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibBack);
      if (backButton == null) break missingId;
      id = R.id.ivToggle;
      final var toggleImage = (ImageView) ViewBindings.findChildViewById(view, R.id.ivToggle);
      if (toggleImage == null) break missingId;
      id = R.id.layoutAlbum;
      final var layoutAlbum = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layoutAlbum);
      if (layoutAlbum == null) break missingId;
      // The root is cast only after the first five lookups succeed, so a layout whose root is not
      // a ConstraintLayout throws ClassCastException at this point instead of the missing-view
      // error.
      final var rootLayout = (ConstraintLayout) view;
      id = R.id.layout_photos;
      final var layoutPhotos = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_photos);
      if (layoutPhotos == null) break missingId;
      id = R.id.layoutSelectedAlbum;
      final var selectedAlbumLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutSelectedAlbum);
      if (selectedAlbumLayout == null) break missingId;
      id = R.id.layout_update_permission;
      final var layoutUpdatePermission = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_update_permission);
      if (layoutUpdatePermission == null) break missingId;
      id = R.id.rvAlbum;
      final var albumList = (EpoxyRecyclerView) ViewBindings.findChildViewById(view, R.id.rvAlbum);
      if (albumList == null) break missingId;
      id = R.id.rvGallery;
      final var galleryList = (EpoxyRecyclerView) ViewBindings.findChildViewById(view, R.id.rvGallery);
      if (galleryList == null) break missingId;
      id = R.id.toolbar;
      final var toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) break missingId;
      id = R.id.tvTitle;
      final var selectedAlbumName = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
      if (selectedAlbumName == null) break missingId;
      id = R.id.update_permission_text;
      final var permissionText = (TextView) ViewBindings.findChildViewById(view, R.id.update_permission_text);
      if (permissionText == null) break missingId;
      binding = new ImagePickerBinding(rootLayout, adView, backButton, toggleImage, layoutAlbum, selectedAlbumLayout, layoutUpdatePermission, albumList, galleryList, selectedAlbumName, permissionText);
      return binding;
    }
    // Reached only through a break. For example, if rvAlbum is absent, id was last set to
    // R.id.rvAlbum, rvGallery and the later views are never looked up, and the message ends with
    // rvAlbum's resource name.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
