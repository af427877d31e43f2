/*
 * Holds the views of a row with a label, a count text and a suffix icon, each bound by its view
 * id.
 */
package app.editor.viewholder

import android.widget.ImageView
import android.widget.TextView

import epoxy.BindingHolder

import ixvelio.app.remove.R

internal class IconLabelViewHolder : BindingHolder() {
    val title by bind<TextView>(R.id.tvLabel)
    val imageCount by bind<TextView>(R.id.tvCount)
    val iconSuffix by bind<ImageView>(R.id.ivSuffix)
}
