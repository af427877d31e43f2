package ixvelio.app.remove.screen.picker

import com.facebook.appevents.h_2

suspend fun ImagePickerActivity.showDelayedFlag() {
    h_2.y(1000L)
    // isAcceptingImage becomes true only after the preceding call returns.
    isAcceptingImage = true
}
