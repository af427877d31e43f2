package ixvelio.app.remove.customview.slider

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.Slider

/** The app's value slider (the passport preview's opacity, the photo editor's adjustments). */
class SnapSlider(context: Context, attrs: AttributeSet?) : Slider(context, attrs)
