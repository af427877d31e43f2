/*
 * Pages MediaStore rows by offset. Each load queries the collection, filtered to one bucket unless
 * the album is RECENT, and sorts it newest first. It then walks the cursor from the key's offset
 * and turns each row id into a content URI. The page keys are offsets into that sorted result.
 */
package paging

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.paging.PagingSource
import androidx.paging.PagingState
import core.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The photos (or videos of [collection]) of one album (all of them for [Navigator.RECENT]), newest first, a page at a time. */
class AlbumPagingSource @JvmOverloads constructor(
    private val context: Context,
    private val albumId: String,
    private val collection: Uri = Navigator.IMAGES,
) : PagingSource<Int, Uri>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Uri> = withContext(Dispatchers.IO) {
        val offset = params.key ?: 0
        val args = Bundle().apply {
            if (albumId != Navigator.RECENT) {
                putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Images.Media.BUCKET_ID} = ?")
                putStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, arrayOf(albumId))
            }
            // Sorting by id after date breaks ties, so the order, and with it each offset, stays
            // the same between loads.
            putString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${MediaStore.Images.Media.DATE_ADDED} DESC, ${MediaStore.Images.Media._ID} DESC")
        }
        val photos = ArrayList<Uri>()
        // Each load queries from scratch and skips ahead to the offset; a null cursor gives an
        // empty page.
        context.contentResolver.query(collection, arrayOf(MediaStore.Images.Media._ID), args, null)?.use { cursor ->
            if (cursor.moveToPosition(offset)) {
                do {
                    photos += ContentUris.withAppendedId(collection, cursor.getLong(0))
                } while (photos.size < params.loadSize && cursor.moveToNext())
            }
        }
        // prevKey steps back one load size but never below 0, and nextKey becomes null once a page
        // comes back short. For example, offset 60 with loadSize 30 and 30 rows gives prev 30 and
        // next 90; offset 0 has no prev.
        LoadResult.Page(photos, if (offset == 0) null else maxOf(0, offset - params.loadSize), if (photos.size < params.loadSize) null else offset + photos.size)
    }

    /**
     * A null refresh key makes every refresh start again from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Uri>): Int? = null
}
