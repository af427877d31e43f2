/*
 * A retry panel for the template menu. Tapping refresh calls tryAgain on the LoadingCallbacks set
 * through setCallbacks or the field, and does nothing while none is set.
 */
package ixvelio.app.remove.screen.preview.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ixvelio.app.remove.databinding.TemplateMenuLoadingViewBinding

class TemplateMenuLoadingView : FrameLayout {
  @JvmField var callbacks: LoadingCallbacks? = null
  val binding: TemplateMenuLoadingViewBinding
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding = TemplateMenuLoadingViewBinding.inflate(LayoutInflater.from(context), this)

    binding.refresh.setOnClickListener { callbacks?.tryAgain() }
  }

  fun setCallbacks(callbacks: LoadingCallbacks) {
    this.callbacks = callbacks
  }
}
