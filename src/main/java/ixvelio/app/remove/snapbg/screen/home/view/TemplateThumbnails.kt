package ixvelio.app.remove.snapbg.screen.home.view

import android.net.Uri
import android.view.View
import ixvelio.app.remove.snapbg.data.template.Template
import urls.AssetUrls

/** The thumbnail of a template that has no prepared one: its background on the asset host. */
object TemplateThumbnails {
    @JvmStatic
    fun load(view: View, template: Template, width: Int, onResult: (Uri) -> Unit) {
        val background = template.background ?: return
        onResult(Uri.parse(AssetUrls.url(view.context, background)))
    }
}
