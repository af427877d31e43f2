package app.remove.ui

import ixvelio.app.remove.network.model.DetectObjectModel

/** What the remove-object screen shows besides the photo: suggestions, history buttons and popups. */
data class ScreenState(
    val suggestions: List<DetectObjectModel>? = null,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val showSuperEraseDialog: Boolean = false,
    /** Removals go through Super Erase (premium). */
    val superErase: Boolean = false,
    val shouldShowPremiumButton: Boolean = false,
    val hasHiddenSelection: Boolean = false,
)
