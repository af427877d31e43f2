/*
 * Walks the media rows newest first, counting every row toward the leading album and grouping rows
 * by bucket into further albums.
 */
package core

import android.content.Context
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import app.remove.core.NextRowIfAvailable
import oq.Album

/** The gallery's albums, read from MediaStore: "Recent" (every photo, or video) first, then each bucket. */
class Navigator(private val context: Context) {
    fun loadAlbums(collection: Uri = IMAGES): List<Album> {
        val buckets = LinkedHashMap<String, Album>()
        var recentCover: Uri? = null
        var total = 0
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        // Newest-first order makes the first row the leading album's cover and each bucket's first
        // row its cover, which copy keeps; a null cursor leaves one album of count 0 with no
        // cover.
        context.contentResolver.query(collection, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")?.use { cursor ->
            generateSequence(NextRowIfAvailable(cursor, cursor, 0)).forEach { row ->
                val uri = ContentUris.withAppendedId(collection, row.getLong(0))
                if (recentCover == null) recentCover = uri
                total++
                val id = row.getString(1) ?: return@forEach
                // Rows without a bucket id returned before this point, so with three rows, one
                // lacking an id, the leading album counts 3 and the buckets count 2 between them.
                val album = buckets[id]
                buckets[id] = album?.copy(count = album.count + 1) ?: Album(id, row.getString(2) ?: id, uri, 1)
            }
        }
        return listOf(Album(RECENT, "Recent", recentCover, total)) + buckets.values
    }

    companion object {
        /** The id of the album of every photo. */
        const val RECENT = ""
        val IMAGES: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val VIDEOS: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
}
