/*
 * Runs background removal for one SnapBGRemoveBackgroundItem on behalf of
 * RemoveBackgroundViewModel. It calls the repository on the IO dispatcher with the item's image,
 * color and replacement values, publishes the returned data to removedImage, then calls
 * updateState.
 */
package app.weldabex

import prefs.PremiumStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.snapbg.screen.home.SnapBGRemoveBackgroundItem
import removebg.editor.RemoveBackgroundViewModel

class RemoveBackgroundContinuation(private val owner: RemoveBackgroundViewModel, private val item: SnapBGRemoveBackgroundItem) {
    suspend fun run() {
        owner.setLoading(false)
        val replacedImageUri = item.replacedImageUri
        val imageUri = item.imageUri
        val backgroundColor = item.backgroundColor
        val backgroundImageUri = item.backgroundImageUri

        val data = withContext(Dispatchers.IO) {
            owner.removeBackgroundRepository.removeBackground(
                imageUri,
                backgroundColor,
                replacedImageUri,
                backgroundImageUri,
            )
        }
        owner.removedImage.update {
            data
        }

        // When the stored flag is true, updateState is held back by 1.5 seconds; an absent flag
        // defaults to false and there is no wait.
        if (PremiumStatus.getBoolean(IxveLioApplication.instance, "IS_HOME_TUTORIAL_SHOWN", false)) {
            delay(1500L)
        }

        owner.updateState()
    }
}
