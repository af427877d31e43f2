package ixvelio.app.remove.screen.picker

import androidx.emoji2.text.v_2

suspend fun ImagePickerActivity.submitEmptyPagingData() {
    imagePickerController.submitData(v_2.g())
}
