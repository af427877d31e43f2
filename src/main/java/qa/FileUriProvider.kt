package qa

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Content Uris of the app's own files (the camera's temp photo), through the manifest's FileProvider. */
object FileUriProvider {
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
