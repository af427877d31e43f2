/*
 * Turns collected values into screen updates. For kind 0 it pushes each EditBackgroundUiModel into
 * the fragment's binding, controller and edit view; other kinds handle ErrorState values. updateUi
 * works in a fixed order: bitmap, tabs and selection, background render, slider, ad flag, message,
 * object transform, then the undo/redo and save buttons. It writes showAd=false back into the same
 * state flow, so the state collector later delivers the cleared model again.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import app.editor.ActionCallback
import app.editor2.BaseActivity
import app.editor2.PremiumViewModel
import errors.DialogError
import errors.ErrorState
import io.AppContext
import kotlinx.coroutines.flow.update
import listeners.SaveButtonState
import prefs.PremiumStatus
import ixvelio.app.remove.R
import transform.TransformInfo
import util.orFalse

/** Routes collected values to [updateUi] (kind 0) or [handleError] (any other kind). */
class EditBackgroundFunctionAdapter(private val fragment: EditBackgroundFragment, private val kind: Int) : suspend (Any?) -> Unit {
    private fun updateUi(uiModel: EditBackgroundUiModel) {
        val bitmap = uiModel.bitmap
        // A null bitmap keeps whatever image is already shown.
        if (bitmap != null) {
            fragment.binding.editBackgroundView.setInitialImageBitmap(bitmap)
        }

        val backgroundTypes = uiModel.backgroundTypes
        val selectedItem = uiModel.selectedItem
        val selectedId = selectedItem?.second
        if (backgroundTypes != null && backgroundTypes.isNotEmpty()) {
            // Rebuild the tabs only when new background types were added
            if (fragment.binding.tabLayout.getTabCount() < backgroundTypes.size) {
                fragment.binding.tabLayout.l()
                fragment.binding.tabLayout.L.clear()
                for (backgroundType in backgroundTypes) {
                    val tab = fragment.binding.tabLayout.j()
                    tab.d(backgroundType.title())
                    fragment.binding.tabLayout.b(tab)
                }
                fragment.binding.tabLayout.a(md.j_2(fragment, 6))
            }

            val selectedTabIndex = uiModel.selectedTabIndex
            if (fragment.binding.tabLayout.getSelectedTabPosition() != selectedTabIndex) {
                fragment.binding.tabLayout.i(selectedTabIndex)?.a()
            }

            // selectedTabIndex must lie within backgroundTypes; an index past the end throws
            // IndexOutOfBoundsException.
            val backgroundType = backgroundTypes[selectedTabIndex]
            fragment.controller.setBackgroundType(backgroundType)
            fragment.controller.setSelectedItemId(selectedId)
        }

        val opacity = uiModel.opacity
        val blur = uiModel.blur
        if (selectedItem != null) {
            if (selectedItem.first is PhotoBackgroundType) {
                // A photo background with no stored transform uses a default TransformInfo.
                val backgroundTransform = uiModel.backgroundTransform ?: TransformInfo()
                fragment.binding.editBackgroundView.setPhotoBackground(selectedId, blur, backgroundTransform)
            } else if (selectedItem.first is ColorBackgroundType) {
                fragment.binding.editBackgroundView.setColorBackground(selectedId, opacity)
            }
        }

        if (selectedItem != null) {
            val backgroundType = selectedItem.first
            if (backgroundType != null) {
                // Any non-null type other than ColorBackgroundType drives the slider with blur, so
                // a photo background shows the blur label and blur value.
                if (backgroundType is ColorBackgroundType) {
                    fragment.binding.labelText.setText(fragment.getString(R.string.edit_background_label_opacity))
                    fragment.binding.slider.setValue(opacity)
                } else {
                    fragment.binding.labelText.setText(fragment.getString(R.string.edit_background_label_blur))
                    fragment.binding.slider.setValue(blur)
                }
            }
        }

        val showAd = uiModel.showAd
        // The flag is cleared right after the ad is shown, so the re-emitted model does not show
        // it again.
        if (showAd) {
            (fragment.getActivity() as? BaseActivity)?.showAd(uiModel.adPlacement)
            // The flag is handled once, then cleared
            fragment.viewModel.state.update { it.copy(showAd = false) }
            // Each handled ad flag adds one to the stored count, so 3 becomes 4.
            val savedCount = PremiumStatus.getInt(AppContext.get(), "SAVED_REMOVE_BG_IMAGE_COUNT") + 1
            PremiumStatus.putInt(AppContext.get(), savedCount, "SAVED_REMOVE_BG_IMAGE_COUNT")

            // If the activity is missing or not a BaseActivity, orFalse counts it as not premium,
            // so the save count still grows.
            if (!(fragment.getActivity() as? BaseActivity)?.isPremium.orFalse()) {
                PremiumStatus.setSaveCount(PremiumStatus.getSaveCount() + 1)
            }
        }

        val message = uiModel.message
        if (message != null) {
            // A resId of 0 is passed on as null. With no message, the HideBlockViewSuspend path
            // runs instead.
            val rId = if (message.resId == 0) null else message.resId
            f3.b_2.A(fragment.viewLifecycleOwner).b(PickupImageContinuation(rId, fragment, null))
        } else {
            f3.b_2.A(fragment.viewLifecycleOwner).b(HideBlockViewSuspend(fragment, null))
        }

        val objectLayerView = fragment.binding.editBackgroundView.objectLayerView
        val objectTransform = uiModel.objectTransform
        // A missing object transform resets the layer to a default TransformInfo.
        objectLayerView.setTransformInfo(objectTransform ?: TransformInfo())

        fragment.updateUndoRedoButtons()

        // LIMIT is shown once the daily remove_background limit is reached; otherwise ENABLE.
        val saveState = if (PremiumViewModel.isDailyLimitReached(fragment.viewModel, "remove_background")) SaveButtonState.LIMIT else SaveButtonState.ENABLE

        fragment.binding.saveButton.setState(saveState)
        fragment.binding.saveButton.setCounter(uiModel.counter)
    }
    private fun handleError(uiEvent: ErrorState) {
        // Errors that are not DialogError are dropped silently.
        if (uiEvent is DialogError) {
            (fragment.getActivity() as? BaseActivity)?.showDialog(uiEvent.type, uiEvent.message, ActionCallback(4, fragment, uiEvent))
        }
    }
    override suspend fun invoke(value: Any?) {
        when (kind) {
            // The cast is unchecked; a value of the wrong type throws ClassCastException.
            0 -> updateUi(uiModel = value as EditBackgroundUiModel)
            else -> handleError(uiEvent = value as ErrorState)
        }
    }
}
