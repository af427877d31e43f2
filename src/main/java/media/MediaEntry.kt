package media

import android.net.Uri

/** A picture or video of the gallery, as a picker lists it. */
data class MediaEntry(val uri: Uri)
