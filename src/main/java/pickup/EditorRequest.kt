package pickup

import android.net.Uri

/** A picked photo to open in the preview, with the service it was picked for. */
data class EditorRequest(val uri: Uri?, val service: String)
