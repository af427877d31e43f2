/*
 * Epoxy model for one album row: its setters return the model so calls chain, bind fills the
 * item_picker_album layout from the album, and unbind drops the click handler.
 */
package hs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import ixvelio.app.remove.R
import oq.Album

/** One row of the pickers' album list: the album's newest photo, its name and photo count. */
class AlbumModel_ : EpoxyModel<View>() {
    private var album: Album? = null
    private var clickListener: OnModelClickListener<AlbumModel_, View>? = null

    override fun getDefaultLayout(): Int = R.layout.item_picker_album

    override fun id(key: CharSequence?): AlbumModel_ = apply { super.id(key) }

    fun album(album: Album): AlbumModel_ = apply { this.album = album }

    fun album(): Album? = album

    fun clickListener(listener: OnModelClickListener<AlbumModel_, View>): AlbumModel_ = apply { clickListener = listener }

    override fun bind(view: View) {
        // With no album set, bind leaves the recycled view as it is.
        val album = album ?: return
        view.findViewById<ImageView>(R.id.ivAlbumCover)!!.load(album.cover)
        view.findViewById<TextView>(R.id.tvAlbumName)!!.text = view.context.getString(R.string.image_picker_album, album.displayName, album.count)
        // The listener gets this model, the row view twice and -1 as the position.
        view.setOnClickListener { clickListener?.onClick(this, view, it, -1) }
    }

    override fun unbind(view: View) = view.setOnClickListener(null)
}
