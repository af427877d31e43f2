package ixvelio.app.remove.snapbg.customview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** The search field of the background templates; its members come with that screen. */
class SearchView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
