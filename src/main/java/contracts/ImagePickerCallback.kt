package contracts

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** Starts a picker screen's intent; the result is the picked image's uri, or null. */
class ImagePickerCallback : ActivityResultContract<Intent, Uri?>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent?.data ?: intent?.getParcelableExtra("uri")
}
