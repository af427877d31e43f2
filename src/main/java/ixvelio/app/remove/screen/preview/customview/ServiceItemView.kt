/*
 * A single tool cell for the tool rows, whose width comes from the screen width rather than from
 * its layout.
 */
package ixvelio.app.remove.screen.preview.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import services.ServiceInfo
import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.EditorServiceItemViewBinding

class ServiceItemView : FrameLayout {

  var onItemClick: OnClickListener? = null
  var reachLimit: Boolean = false
  lateinit var service: ServiceInfo
  @JvmField
  val binding: EditorServiceItemViewBinding

  constructor(context: Context) : super(context, null) {
    val view = LayoutInflater.from(context).inflate(
      R.layout.editor_service_item_view,
      this,
      false,
    )
    addView(view)
    binding = EditorServiceItemViewBinding.bind(view)
    val rootLayoutParams = binding.itemRoot.layoutParams
    // The width is (screen width minus 16dp) / 5.5, truncated. On a 1080px screen at density 3
    // that gives (1080 - 48) / 5.5 = 187px, so about five and a half cells span the screen.
    val width = (((resources.displayMetrics.widthPixels - (16 * resources.displayMetrics.density)) / 5.5f)).toInt()
    rootLayoutParams.width = width
    binding.itemRoot.layoutParams = rootLayoutParams
  }
}
