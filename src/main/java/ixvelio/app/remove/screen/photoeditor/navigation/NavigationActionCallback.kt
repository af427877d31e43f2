/*
 * A Lambda-based callback whose invoke dispatches on the integer type and casts target to the
 * class each case expects. Types 0–3, 5, 6, 11 and 14 build and return a controller, helper or
 * delegate wired to target. Every other type falls through to performAction, which runs a side
 * effect, and invoke then returns Unit. A target that does not match its type fails with
 * ClassCastException only when invoke runs. Lambda<Any>(0) declares arity zero, matching () ->
 * Any.
 */
package ixvelio.app.remove.screen.photoeditor.navigation

import analytics.Analytics as AnalyticsProvider
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import ixvelio.app.remove.snapbg.data.showsStaggered
import app.remove.core.AppConfigProvider
import extensions.orFalse
import kotlin.jvm.internal.Lambda
import screen.ScreenHost
import screen.ScreenHostDelegate
import ixvelio.app.remove.screen.photoeditor.stickers.StickerMenuView
import ixvelio.app.remove.screen.photoeditor.stickers.StickerTabEpoxyController
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItemEpoxyController
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItemFragment
import ixvelio.app.remove.screen.photoeditor.text.pager.TextItemEpoxyController
import ixvelio.app.remove.screen.photoeditor.text.pager.TextItemFragment
import ixvelio.app.remove.screen.picker.PermissionHelper
import ixvelio.app.remove.screen.picker.SimpleImagePickerActivity
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoCallback
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoColorEpoxyController
import ixvelio.app.remove.screen.removebg.customview.EditBackgroundView
import ixvelio.app.remove.screen.restore.RestorationActivity
import ixvelio.app.remove.screen.setting.editor.EditorSettingActivity
import ixvelio.app.remove.screen.video.picker.MediaPermissionHelper
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity
import ixvelio.app.remove.snapbg.screen.editor.addtext.AddTextDialogFragment
import ixvelio.app.remove.snapbg.screen.home.category.TemplateCategoryItemController
import ixvelio.app.remove.snapbg.screen.home.list.TemplateListFragment
import ui.templatecategory.TemplateCategoryFragment

// Shared callback whose behaviour is selected by [type]; [target] is the object it acts on.
class NavigationActionCallback(
  val target: Any,
  val type: Int
) : Lambda<Any>(0), () -> Any {

  /**
   * The result's runtime class depends on type, so callers must cast it to what they expect.
   */
  override fun invoke(): Any {
    when (type) {
      0 -> {
        val controller = EditorNavigationEpoxyController()
        val view = target as EditorMainBottomNavigationView
        // The closure reads view.listener at tap time, so a listener assigned after this
        // controller is built still receives taps.
        controller.callbacks = { tool -> view.listener?.onToolSelected(tool) }
        return controller
      }
      1 -> {
        val controller = StickerTabEpoxyController()
        val view = target as StickerMenuView
        controller.callbacks = { position -> view.selectTab(position) }
        return controller
      }
      2 -> {
        val controller = StickerItemEpoxyController()
        val fragment = target as StickerItemFragment
        // fragment.callbacks is read on each tap; while it is null, taps are dropped.
        controller.callbacks = { sticker -> fragment.callbacks?.invoke(sticker) }
        return controller
      }
      3 -> {
        val controller = TextItemEpoxyController()
        val fragment = target as TextItemFragment
        controller.callbacks = { style -> fragment.callbacks?.invoke(style) }
        return controller
      }
      5 -> {
        val activity = target as SimpleImagePickerActivity
        return PermissionHelper(activity)
      }
      6 -> {
        val controller = ProfilePhotoColorEpoxyController()
        val activity = target as ProfilePhotoActivity
        val colors = AppConfigProvider.profilePhotoConfig().colors
        // A null color list becomes empty, so firstOrNull below returns null and nothing is
        // preselected.
        controller.colors = colors ?: emptyList()
        controller.callbacks = ProfilePhotoCallback(activity, 0)
        // For colors ["#FF0000", "#00FF00"], the first entry is selected and the preview card is
        // tinted with it; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        val color = controller.colors.firstOrNull()
        if (color != null) {
          controller.selectedItem = color
          activity.binding.cardPreview.setCardBackgroundColor(Color.parseColor(color))
        }
        return controller
      }
      11 -> {
        val host = target as ScreenHost
        return ScreenHostDelegate(host)
      }
      14 -> {
        val fragment = target as TemplateCategoryFragment
        val category = fragment.category
        // A null category yields false through orFalse; otherwise the category's showsStaggered
        // result decides the flag passed to the item controller.
        val matchesCategory = (category?.let { it.showsStaggered() }).orFalse()
        return TemplateCategoryItemController(matchesCategory)
      }
      else -> {
        // Reached by any type not listed above, including negative and unknown numbers.
        performAction()
        return Unit
      }
    }
  }

  /**
   * Types 4 and 10 do the same thing for two different helper classes; each needs target to be an
   * instance of its own class.
   */
  fun performAction() {
    when (type) {
      4 -> {
        // Opens the system app-details screen for this app, using a package:<packageName> URI
        // built by Uri.fromParts.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val helper = target as PermissionHelper
        val uri = Uri.fromParts("package", helper.activity.packageName, null)
        intent.data = uri
        helper.activity.startActivity(intent)
      }
      7 -> {
        val view = target as EditBackgroundView
        // Passes the view's current transform to the listener, or does nothing if no listener is
        // set.
        view.backgroundTransformListener?.invoke(EditBackgroundView.currentTransform(view))
      }
      8 -> (target as RestorationActivity).finish()
      9 -> (target as EditorSettingActivity).finish()
      10 -> {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val helper = target as MediaPermissionHelper
        val uri = Uri.fromParts("package", helper.activity.packageName, null)
        intent.data = uri
        helper.activity.startActivity(intent)
      }
      12 -> (target as SnapBgRemoveBackgroundMainEditorActivity).finish()
      13 -> {
        val fragment = target as AddTextDialogFragment
        fragment.showAll()
        val bundle = Bundle()
        // Logged with an empty bundle only after showAll returns, so an exception there skips the
        // event.
        AnalyticsProvider.get().logEvent("SNAP_BG_TEXT_EDITOR_CLICK_SHOW_ALL", bundle)
      }
      else -> {
        val fragment = target as TemplateListFragment
        fragment.viewModel.refresh()
      }
    }
  }
}
