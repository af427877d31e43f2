package app.editor.viewholder

import android.widget.ImageView
import android.widget.TextView

/** A video cell of the picker's grid; the tree names it after its picture. */
typealias ThumbnailItem = items.VideoItemView

/** The views of a video cell: its frame and the label of its length. */
class ViewRefs(val thumbnail: ImageView, val duration: TextView)
