/*
 * Suspends for one second before setting isAcceptingImage, so cancelling earlier leaves the flag
 * unchanged.
 */
package ixvelio.app.remove.screen.picker

import kotlinx.coroutines.delay

suspend fun ImagePickerActivity.showDelayedFlag() {
    delay(1000L)
    isAcceptingImage = true
}
