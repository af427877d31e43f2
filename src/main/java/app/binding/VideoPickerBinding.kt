package app.binding

import android.view.LayoutInflater

/** The video picker's views: the image picker's layout, under the names the video picker reads. */
class VideoPickerBinding(@JvmField val views: ImagePickerBinding) {
    @JvmField val layoutAlbum = views.layoutAlbum
    @JvmField val tvAlbumName = views.selectedAlbumName

    companion object {
        fun inflate(inflater: LayoutInflater) = VideoPickerBinding(ImagePickerBinding.inflate(inflater))
    }
}
