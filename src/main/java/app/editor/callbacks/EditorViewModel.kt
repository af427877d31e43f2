/*
 * Holds the editor's displayed state and undo history, and loads the sticker tabs once at
 * creation. pushState adds a new EditorState to the undo stack and clears redo. It then starts an
 * EditorStateLoader, which loads the bitmap into cachedBitmap before publishing the state through
 * uiState. The current* accessors read uiState and fall back to defaultTool and originImageUri.
 * diffState and hasChanges compare candidate states against those accessors.
 */
package app.editor.callbacks

import ixvelio.app.remove.screen.photoeditor.navigation.isCropTool
import ixvelio.app.remove.screen.photoeditor.navigation.isGraphicTool
import ixvelio.app.remove.screen.photoeditor.navigation.isSameToolGroup
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor2.BaseEditorViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import data.BackgroundDataSource
import history.HistoryStack
import java.util.AbstractList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.EditorSticker
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.photoeditor.EditorState
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.app.remove.screen.photoeditor.stickers.StickerTabItem
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem
import app.remove.core.ImageRepository
import utils.readRawResourceText
import utils.safeApiCall

class EditorViewModel(
    val storage: ImageRepository,
    val subscriptions: SubscriptionRepository,
    val context: Context,
    val settingsPerformer: BackgroundDataSource
) : BaseEditorViewModel(storage, subscriptions, context, settingsPerformer) {

    /**
     * Must be assigned before currentUri runs while uiState is still null, because reading an
     * unassigned lateinit property throws.
     */
    lateinit var originImageUri: Uri
    /**
     * EditorStateLoader writes this. It clears it when the image uri changes and otherwise reuses
     * the bitmap already loaded.
     */
    var cachedBitmap: Bitmap? = null

    val pendingStates = LinkedHashSet<EditorState>()

    /**
     * Stays null until the first loader publishes, so until then the accessors return their
     * defaults.
     */
    val uiState = MutableStateFlow<EditorUiState?>(null)

    val overlayState = MutableStateFlow(EditorOverlayState(null, false))

    // history
    val history = HistoryStack<EditorState>()

    // sticker tabs, filled in by loadJob
    var stickerTabs: List<StickerTabItem> = emptyList()

    /**
     * Starts at construction. LoadStickersCoroutine joins it before reading stickerTabs.
     */
    val loadJob: Job? = viewModelScope.launch { loadStickers() }

    companion object {
        val defaultTool = EditorTool.FILTER
    }

    override fun getToolName() = "editor"
    override fun getBitmapHandler() = storage
    override fun getSubscriptionRepository() = subscriptions

    // --- accessors for the currently shown state ---
    fun currentTool(): EditorTool = uiState.value?.state?.tool ?: defaultTool

    fun currentToolState() = uiState.value?.state?.state

    fun currentUri(): Uri = uiState.value?.state?.uri ?: originImageUri

    /**
     * An empty list gives false. A state counts as a change if it points at another image, or if
     * it is in the current tool's group but holds a different tool state.
     */
    fun hasChanges(statesDiff: List<EditorState>) =
        statesDiff.any { it.uri != currentUri() || (isSameToolGroup(it.tool, currentTool()) && it.state != currentToolState()) }

    // returns the state to store when it differs from the shown one, else null
    fun diffState(state: EditorState): EditorState? {
        // Examples: same group, same uri, different tool state gives a copy switched to the
        // current tool. Different group with a different uri gives a copy that keeps the uri but
        // drops the tool state. Any state with a matching uri and tool state gives null.
        return if (isSameToolGroup(state.tool, currentTool())) {
            if (state.uri != currentUri() || state.state != currentToolState())
                state.copy(tool = currentTool())
            else null // no diff
        } else {
            if (state.uri != currentUri()) state.copy(tool = currentTool(), state = null)
            else null
        }
    }

    /**
     * Does nothing when history has no current entry. A new, different uri becomes a new history
     * entry. A null or unchanged uri only reloads the current entry and leaves the stacks
     * untouched.
     */
    fun onUriSelected(uri: Uri?) {
        val current = history.current() ?: return
        if (uri != null && uri != currentUri()) {
            pushState(current.copy(uri = uri), fromUserAction = true)
        } else {
            viewModelScope.launch { EditorStateLoader(current, this@EditorViewModel, fromUserAction = true).load() }
        }
    }

    fun pushState(state: EditorState?, fromUserAction: Boolean) {
        if (state == null) return
        // The state joins the undo stack before loading starts, so it is recorded even if every
        // load attempt fails.
        history.undoStack.add(state)
        history.redoStack.clear()    // redo history cleared on new action
        viewModelScope.launch { EditorStateLoader(state, this@EditorViewModel, fromUserAction).load() }
    }

    fun releaseMemory() {
        Runtime.getRuntime().gc()
    }

    /**
     * On a network error, parses the bundled raw JSON instead. A parse failure or a null result
     * yields an empty list, which is also stored in stickerTabs.
     */
    private suspend fun loadStickers(): List<StickerTabItem> {
        val sticker = when (val result = safeApiCall { settingsPerformer.getEditorStickers() }) {
            is CustomResult.Success<*> -> result.data as EditorSticker?
            is CustomResult.Error -> {
                // Fallback to the bundled sticker list.
                val json = context.resources.readRawResourceText(R.raw.editor_stickers)
                try {
                    Gson().fromJson<EditorSticker>(json, object : TypeToken<EditorSticker>() {}.type)
                } catch (e: Exception) {
                    null
                }
            }
        }

        return (sticker?.stickerTab?.map { tab ->
            StickerTabItem(tab.stickers.map { s -> StickerItem(s) }, tab.iconUrl, -1)
        } ?: emptyList()).also { stickerTabs = it }
    }
}
