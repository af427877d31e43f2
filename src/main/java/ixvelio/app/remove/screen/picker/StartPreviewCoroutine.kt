/*
 * Suspends until viewModel.awaitTrue() returns, then calls prepareForPreview and opens
 * EditorPreviewActivity with the request's uri and service type, the sample flag, and an
 * explicitly null result uri.
 */
package ixvelio.app.remove.screen.picker

import android.content.Intent
import android.os.Parcelable
import pickup.EditorRequest
import ixvelio.app.remove.screen.preview.EditorPreviewActivity

suspend fun ImagePickerActivity.startPreview(args: EditorRequest) {
    viewModel.awaitTrue()
    val (uri, serviceType) = args

    prepareForPreview()
    Intent(this, EditorPreviewActivity::class.java).apply {
        putExtra("uri", uri)
        putExtra("service", serviceType)
        putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        putExtra("result_uri", null as Parcelable?)
    }.also { startActivity(it) }
}
