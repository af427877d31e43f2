package app.editor

import pickup.PickupImageState
import ixvelio.app.remove.screen.preview.EditorPreviewActivity

// Waits for the pending save job, then processes the picked image.
suspend fun previewInitCoroutine(activity: EditorPreviewActivity, pickupState: PickupImageState) {
    // saveJob is awaited first so the pickup never runs while a save is still in flight; a null
    // saveJob skips the wait.
    activity.viewModel.saveJob?.join()
    activity.callSuperOnPickup(pickupState)
}
