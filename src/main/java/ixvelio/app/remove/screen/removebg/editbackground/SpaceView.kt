package ixvelio.app.remove.screen.removebg.editbackground

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The gap between two items of the background list (it holds layout space_8dp). */
class SpaceView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
