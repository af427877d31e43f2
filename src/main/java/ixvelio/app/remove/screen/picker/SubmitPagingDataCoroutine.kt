/*
 * Clears the controller's list by submitting an empty PagingData.
 */
package ixvelio.app.remove.screen.picker

import androidx.paging.PagingData

suspend fun ImagePickerActivity.submitEmptyPagingData() {
    imagePickerController.submitData(PagingData.empty())
}
