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

import app.util.ViewBinder;

import ixvelio.app.remove.R;

/**
 * Typed holder for the image picker screen's views, normally built through inflate.
 */
public final class ImagePickerBinding implements g7.a_2 {
  public final ImageButton backButton;

  public final LinearLayout selectedAlbumLayout;

  public final ImageView toggleImage;

  public final EpoxyRecyclerView galleryList;

  public final ConstraintLayout rootLayout;

  public final EpoxyRecyclerView albumList;

  public final ConstraintLayout albumLayout;

  public final LinearLayout permissionLayout;

  public final FrameLayout adContainer;

  public final TextView titleText;

  public final TextView permissionText;

  public ImagePickerBinding(ConstraintLayout rootLayout, FrameLayout adContainer,
      ImageButton backButton, ImageView toggleImage, ConstraintLayout albumLayout,
      LinearLayout selectedAlbumLayout, LinearLayout permissionLayout,
      EpoxyRecyclerView albumList, EpoxyRecyclerView galleryList, TextView titleText,
      TextView permissionText) {
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
    this.backButton = backButton;
    this.toggleImage = toggleImage;
    this.albumLayout = albumLayout;
    this.selectedAlbumLayout = selectedAlbumLayout;
    this.permissionLayout = permissionLayout;
    this.albumList = albumList;
    this.galleryList = galleryList;
    this.titleText = titleText;
    this.permissionText = permissionText;
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root itself. If any required
   * view is absent, it throws NullPointerException naming that view's id.
   */
  public static ImagePickerBinding inflate(LayoutInflater inflater) {
    ImagePickerBinding binding;
    final var view = inflater.inflate(R.layout.activity_image_picker, null, false);
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.adView;
      final var adContainer = (FrameLayout) ViewBinder.findChildViewById(R.id.adView, view);
      if (adContainer == null) break missingId;
      // The divider, layout_photos and toolbar lookups must also succeed, or inflation fails with
      // their id.
      id = R.id.divider;
      final var divider = (ImageView) ViewBinder.findChildViewById(R.id.divider, view);
      if (divider == null) break missingId;
      id = R.id.ibBack;
      final var backButton = (ImageButton) ViewBinder.findChildViewById(R.id.ibBack, view);
      if (backButton == null) break missingId;
      id = R.id.ivToggle;
      final var toggleImage = (ImageView) ViewBinder.findChildViewById(R.id.ivToggle, view);
      if (toggleImage == null) break missingId;
      id = R.id.layoutAlbum;
      final var albumLayout = (ConstraintLayout) ViewBinder.findChildViewById(R.id.layoutAlbum, view);
      if (albumLayout == null) break missingId;
      // This cast is unchecked. If the layout's root is not a ConstraintLayout, this throws
      // ClassCastException instead of the missing-view error.
      final var rootLayout = (ConstraintLayout) view;
      id = R.id.layout_photos;
      final var layoutPhotos = (LinearLayout) ViewBinder.findChildViewById(R.id.layout_photos, view);
      if (layoutPhotos == null) break missingId;
      id = R.id.layoutSelectedAlbum;
      final var selectedAlbumLayout = (LinearLayout) ViewBinder.findChildViewById(R.id.layoutSelectedAlbum, view);
      if (selectedAlbumLayout == null) break missingId;
      id = R.id.layout_update_permission;
      final var permissionLayout = (LinearLayout) ViewBinder.findChildViewById(R.id.layout_update_permission, view);
      if (permissionLayout == null) break missingId;
      id = R.id.rvAlbum;
      final var albumList = (EpoxyRecyclerView) ViewBinder.findChildViewById(R.id.rvAlbum, view);
      if (albumList == null) break missingId;
      id = R.id.rvGallery;
      final var galleryList = (EpoxyRecyclerView) ViewBinder.findChildViewById(R.id.rvGallery, view);
      if (galleryList == null) break missingId;
      id = R.id.toolbar;
      final var toolbar = (Toolbar) ViewBinder.findChildViewById(R.id.toolbar, view);
      if (toolbar == null) break missingId;
      id = R.id.tvTitle;
      final var titleText = (TextView) ViewBinder.findChildViewById(R.id.tvTitle, view);
      if (titleText == null) break missingId;
      id = R.id.update_permission_text;
      final var permissionText = (TextView) ViewBinder.findChildViewById(R.id.update_permission_text, view);
      if (permissionText == null) break missingId;
      // The arguments are positional and several share a type, so they must follow the
      // constructor's parameter order exactly.
      binding = new ImagePickerBinding(rootLayout, adContainer, backButton, toggleImage, albumLayout, selectedAlbumLayout, permissionLayout, albumList, galleryList, titleText, permissionText);
      return binding;
    }
    // Reached only through a break. It turns the id into a name of the form package:id/entry for
    // the message.
    final String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
