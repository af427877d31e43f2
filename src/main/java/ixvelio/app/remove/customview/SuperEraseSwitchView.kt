package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** The Super Erase switch of the remove-object screen; its members come with that screen. */
class SuperEraseSwitchView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
