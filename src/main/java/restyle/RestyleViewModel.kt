/*
 * Provides a restyle variant of the restoration flow. The inherited start and save run unchanged,
 * while the overrides swap in the tool name, the daily save counter key, how the photo is prepared
 * and which backend call runs.
 */
package restyle

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.remove.core.ImageRepository
import core.MaskRepository
import data.BackgroundDataSource
import ixvelio.app.remove.repository.SubscriptionRepository
import restoration.RestorationViewModel

/** Restyle a photo: the restore tool's steps with the backend's restyle call and its own counter. */
class RestyleViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    dataSource: BackgroundDataSource,
    maskRepository: MaskRepository,
) : RestorationViewModel(imageRepository, subscriptionRepository, context, dataSource, maskRepository) {
    override fun getToolName() = "restyle"

    override val counterKey = "SAVED_RESTYLE_IMAGE_COUNT"

    override suspend fun prepare(uri: Uri) {
        // This fills imageRepository.processBitmap, which the inherited start reads right after;
        // the limit passed is Int.MAX_VALUE / 1024, that is 2097151.
        ImageRepository.initProcessBitmap(imageRepository, uri, Int.MAX_VALUE / 1024, ImageRepository.processOptions())
    }

    override suspend fun call(photo: Bitmap) = maskRepository.restyle(photo)
}
