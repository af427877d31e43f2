package ixvelio.app.remove.screen.picker

import pickup.PickupImageState

/** Waits for the view model, then lets the base activity handle the state. */
suspend fun ImagePickerActivity.onPickupImageStateReady(pickupImageState: PickupImageState) {
    viewModel.awaitTrue()
    // Goes through a static helper because an extension function cannot call super.
    ImagePickerActivity.superOnPickupImageState(this, pickupImageState)
}
