/*
 * Inflates the crop bottom bar layout into this ConstraintLayout, finds its close icon and its
 * apply label, and wraps both in a binding. The two setters use that binding to attach click
 * handlers. Construction throws a NullPointerException naming the first missing child, so once an
 * instance exists the setters can rely on both views being present.
 */
package ixvelio.app.remove.screen.photoeditor.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.EditorBottomNavigationCropBinding
import ixvelio.app.remove.R
import views.ViewLookup

class EditorCropBottomNavigationView(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

  /**
   * Assigned exactly once in init, which either sets it or throws, so no instance ever exists
   * without it.
   */
  val binding: EditorBottomNavigationCropBinding

  init {
    LayoutInflater.from(context).inflate(R.layout.editor_bottom_navigation_crop, this)
    // Bind the required child views, reporting the first one that is missing
    var missingId = R.id.ic_crop_close
    val icCropClose = ViewLookup.findChildViewById(R.id.ic_crop_close, this) as ImageView?
    var tvCropApply: TextView? = null
    // The apply label is looked up only after the close icon is found, so missingId names
    // whichever view was absent first: if the close icon is missing, it stays R.id.ic_crop_close.
    if (icCropClose != null) {
      missingId = R.id.tv_crop_apply
      tvCropApply = ViewLookup.findChildViewById(R.id.tv_crop_apply, this) as TextView?
    }
    if (icCropClose == null || tvCropApply == null) {
      // getResourceName yields the full package:type/entry name, which makes the message identify
      // the layout child.
      val resourceName = resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    binding = EditorBottomNavigationCropBinding(this, icCropClose, tvCropApply, 0)
  }

  fun setOnApplyClickListener(listener: View.OnClickListener) {
    binding.tvCropApply.setOnClickListener(listener)
  }

  fun setOnCloseClickListener(listener: View.OnClickListener) {
    binding.icCropClose.setOnClickListener(listener)
  }
}
