/*
 * Holds a row's name text, thumbnail image, count text and root constraint layout, each bound by
 * its view id.
 */
package app.editor.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import epoxy.BindingHolder

import ixvelio.app.remove.R

internal class ItemViewHolder : BindingHolder() {

    val tvTitle by bind<TextView>(R.id.tvName)
    val ivThumbnail by bind<ImageView>(R.id.ivThumbnail)
    val tvCount by bind<TextView>(R.id.tvCount)
    val root by bind<ConstraintLayout>(R.id.rootLayout)
}
