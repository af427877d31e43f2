/*
 * Turns a list of text style builders into one clickable grid cell each, and rebuilds the models
 * whenever the list or the click callback is reassigned.
 */
package ixvelio.app.remove.screen.photoeditor.text.pager

import com.airbnb.epoxy.EpoxyController
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import kotlin.properties.Delegates

class TextItemEpoxyController : EpoxyController() {

    var items: List<TextStyleBuilder> by Delegates.observable(emptyList()) { _, _, _ ->
        requestModelBuild()
    }
    var callbacks: ((TextStyleBuilder) -> Unit)? by Delegates.observable<((TextStyleBuilder) -> Unit)?>(null) { _, _, _ ->
        requestModelBuild()
    }

    override fun buildModels() {
        for (builder in items) {
            // The click lambda reads callbacks when tapped, so a later callback change also
            // applies to cells already built. The span size is totalSpanCount / 5, so in
            // TextItemFragment's 5-span grid each cell takes 5 / 5 = 1 span, giving five cells per
            // row.
            TextItemModel()
                .id(builder.id)
                .item(builder)
                .onClick { _, _, _, _ ->
                    callbacks?.invoke(builder)
                }
                .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / 5 }
                .addTo(this)
        }
    }
}
