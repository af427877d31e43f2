package oq

import android.net.Uri

/** One gallery album (a MediaStore bucket): its id, name, newest photo and photo count. */
data class Album(val id: String, val displayName: String, val cover: Uri?, val count: Int)
