package ixvelio.app.remove.screen.photoeditor.filter

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.editor2.processObjectRemoval
import app.editor2.processRestore
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import events.EditorEvent
import events.EffectSelectionEvent
import events.EnhanceEvent
import events.ProfilePhotoEvent
import events.RemoveBackgroundEvent
import events.RestyleEvent
import events.SkyWizardEvent
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.launch
import pickup.PickupImageState

/**
 * Starts a tool on a photo: the photo is prepared for the tool where it needs it, and the screen
 * (`BaseActivity.onPickupImageState`) opens the tool when the prepared event arrives.
 */
abstract class ServiceLauncherViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    /** The backend client, under the name the screens' steps read it by. */
    val dataSource: BackgroundDataSource get() = backgroundDataSource

    /** Saves the photo being edited to the gallery. */
    abstract fun launchEditorTask()

    /** Saves the photo being edited; [tool] is the daily limit the save counts against. */
    fun saveImage(tool: String) = launchEditorTask()

    fun startRemoveObject(uri: Uri) = viewModelScope.launch { processObjectRemoval(uri) }

    fun startRestoration(uri: Uri) = viewModelScope.launch { processRestore(uri) }

    fun startRemoveBackground(uri: Uri) = open(RemoveBackgroundEvent)

    fun startNorviTra(uri: Uri) = open(ProfilePhotoEvent)

    fun startEditor(uri: Uri) = open(EditorEvent)

    fun startEnhanceImage(uri: Uri) = open(EnhanceEvent)

    fun startAnime(uri: Uri) = open(EffectSelectionEvent)

    fun startRestyle(uri: Uri) = open(RestyleEvent)

    fun startSkyWizard(uri: Uri) = open(SkyWizardEvent)

    private fun open(event: PickupImageState) = viewModelScope.launch { channelRequest.send(event) }
}
