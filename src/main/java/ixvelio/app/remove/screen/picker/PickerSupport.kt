package ixvelio.app.remove.screen.picker

import ads.AdsHelper
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.editor2.BaseActivity
import app.editor2.PremiumViewModel
import app.editor2.processObjectRemoval
import app.editor2.processRestore
import app.editor2.processTextRemoval
import app.editor2.processWireRemoval
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.DefaultServiceEvent
import events.EditorEvent
import events.EffectSelectionEvent
import events.EnhanceEvent
import events.ErrorEvent
import events.LoadingEvent
import events.ObjectRemovalEvent
import events.ProfilePhotoEvent
import events.RemoveBackgroundEvent
import events.RestoreEvent
import events.RestyleEvent
import events.SkyWizardEvent
import events.SnapBgEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import pickup.EditorRequest
import pickup.PickupImageState
import state.EditorState

/** The simple picker's grid has no name filter: it always shows the whole album, whatever [query]. */
@Suppress("UNUSED_PARAMETER")
fun SimpleImagePickerActivity.setSearchQuery(query: String) {}

/** The pickers' banner and interstitial ads. */
val BaseActivity.adsHelper: AdsHelper get() = AdsHelper

val BaseActivity.adManager: AdsHelper get() = AdsHelper

/** The picker's view model publishes no screen state of its own: there is nothing more to show. */
@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
suspend fun ImagePickerActivity.handleState(state: EditorState) {}

/** The loading popup of the pick gives way to the preview. */
fun ImagePickerActivity.prepareForPreview() = hideLoading()

/** Opens the preview with the picked photo, for [service]. */
fun ImagePickerActivity.openService(service: String) {
    lifecycleScope.launch { startPreview(EditorRequest(viewModel.imageUri, service)) }
}

/**
 * Prepares the picked photo for a tool, as the removal steps do (the photo brought down to the
 * removal size as the process bitmap), then tells the screen to open the tool with [ready].
 */
private fun PremiumViewModel.prepareFor(uri: Uri?, ready: PickupImageState) {
    viewModelScope.launch(Dispatchers.IO) {
        channelRequest.send(LoadingEvent)
        val prepared = uri != null && runCatching {
            ImageRepository.initProcessBitmap(bitmapHandler, uri, AppConfigProvider.removalDimension(), ImageRepository.processOptions()) &&
                // The tools send the prepared photo's file to the backend.
                File(ImageRepository.processFilePath()).outputStream().use { bitmapHandler.processBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }.getOrDefault(false)
        channelRequest.send(if (prepared) ready else ErrorEvent)
    }
}

fun PremiumViewModel.processEnhance(uri: Uri?) = prepareFor(uri, EnhanceEvent)

fun PremiumViewModel.processPassport(uri: Uri?) = prepareFor(uri, ProfilePhotoEvent)

fun PremiumViewModel.processAnime(uri: Uri?) = prepareFor(uri, EffectSelectionEvent)

fun PremiumViewModel.processRemoveBackground(uri: Uri?) = prepareFor(uri, RemoveBackgroundEvent)

fun PremiumViewModel.processEditor(uri: Uri?) = prepareFor(uri, EditorEvent)

fun PremiumViewModel.processRestyle(uri: Uri?) = prepareFor(uri, RestyleEvent)

fun PremiumViewModel.processSkyWizard(uri: Uri?) = prepareFor(uri, SkyWizardEvent)

fun PremiumViewModel.processSnapBg(uri: Uri?) = prepareFor(uri, SnapBgEvent)

fun PremiumViewModel.processRestoration(uri: Uri?) {
    if (uri == null) prepareFor(null, RestoreEvent) else viewModelScope.launch(Dispatchers.IO) { processRestore(uri) }
}

fun PremiumViewModel.processRemoveObject(uri: Uri?) {
    if (uri == null) prepareFor(null, ObjectRemovalEvent) else viewModelScope.launch(Dispatchers.IO) { processObjectRemoval(uri) }
}

suspend fun PremiumViewModel.prepareRemoveWire(uri: Uri?) {
    if (uri == null) channelRequest.send(ErrorEvent) else processWireRemoval(uri)
}

suspend fun PremiumViewModel.prepareRemoveText(uri: Uri?) {
    if (uri == null) channelRequest.send(ErrorEvent) else processTextRemoval(uri)
}

/** Any other service opens the preview with the photo. */
@Suppress("UNUSED_PARAMETER")
suspend fun PremiumViewModel.prepareService(uri: Uri?, service: String) = channelRequest.send(DefaultServiceEvent)
