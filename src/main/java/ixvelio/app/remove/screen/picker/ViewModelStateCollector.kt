/*
 * Runs collectViewModelStateItem for each albumsState value and cancels the previous run when a
 * newer value arrives.
 */
package ixvelio.app.remove.screen.picker

import kotlinx.coroutines.flow.collectLatest

suspend fun ImagePickerActivity.collectViewModelState() =
    viewModel.albumsState.collectLatest { it.collectViewModelStateItem() }
