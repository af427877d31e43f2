/*
 * Feeds the album picker list: each album becomes a row keyed by its id, and a tap reports that
 * row's album to the listener.
 */
package ixvelio.app.remove.screen.picker

import com.airbnb.epoxy.EpoxyController
import hs.AlbumModel_
import kotlin.properties.Delegates
import oq.Album

class AlbumPickerController : EpoxyController() {

    /**
     * Replacing the list, even with equal content, rebuilds every row.
     */
    var albums: List<Album> by Delegates.observable(emptyList()) { _, _, _ -> requestModelBuild() }
    var listener: AlbumPickerListener? = null

    override fun buildModels() = albums.forEach {
        AlbumModel_()
            .id(it.id)
            .album(it)
            .clickListener { model, _, _, _ -> listener?.onAlbumSelected(model.album()) }
            .addTo(this)
    }
}
