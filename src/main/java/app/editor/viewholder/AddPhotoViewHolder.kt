/*
 * Holds the add-photo linear layout, bound by its view id.
 */
package app.editor.viewholder

import android.widget.LinearLayout

import epoxy.BindingHolder

import ixvelio.app.remove.R

internal class AddPhotoViewHolder : BindingHolder() {
    val ibAddPhoto by bind<LinearLayout>(R.id.vAddPhoto)
}
