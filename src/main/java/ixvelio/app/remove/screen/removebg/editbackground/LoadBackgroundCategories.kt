/*
 * Fills the background picker in two passes. First it publishes a colour swatch category and an
 * upload placeholder, selecting the transparent swatch and clearing the background transform. Then
 * it fetches remote backgrounds through the IO helper and appends them as photo categories after
 * whatever backgroundTypes holds at that moment. refreshUi runs last.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import app.billing.ui.AppHelpers
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult

suspend fun EditBackgroundViewModel.loadBackgroundCategories() {
    // The first swatch is fully transparent, and it is the default selection set below.
    val colorCategory = ColorBackgroundType(
        context.getString(R.string.edit_background_category_color), listOf(
            "#00000000", "#000000", "#FFFFFF", "#967BB6", "#9B4F96", "#DA70D6", "#FFC0CB", "#FFDAB9", "#FF7F50", "#FFA07A",
            "#FFD700", "#FFFF00", "#7FFF00", "#00FF00", "#008000", "#008080", "#0000FF", "#4B0082", "#DDA0DD", "#FF0000", "#5E17EB"
        )
    )
    val photoCategory = PhotoBackgroundType(
        context.getString(R.string.edit_background_category_upload), emptyList(), isPlaceHolder = true
    )
    val initialCategories = listOf(colorCategory, photoCategory)

    // Show the static categories before the remote backgrounds are loaded
    _state.update { currentState ->
        currentState.copy(
            backgroundTypes = initialCategories,
            selectedItem = colorCategory to "#00000000",
            backgroundTransform = null
        )
    }

    val result = AppHelpers.collectOnIo { repository.getBackgrounds() }
    // A non-Success result gives no photo categories, so only the two static ones remain. Photos
    // sharing a url keep only the first, groupBy keeps categories in first-seen order, and a null
    // category becomes an empty name.
    val photoCategories = (result as? CustomResult.Success)?.data?.backgrounds
        ?.distinctBy { photo -> photo.url }
        ?.groupBy { photo -> photo.category }
        .orEmpty()
        .map { (category, items) ->
            PhotoBackgroundType(category.orEmpty(), items, isPlaceHolder = false)
        }

    val categories = buildList {
        addAll(_state.value.backgroundTypes.orEmpty())
        addAll(photoCategories)
    }
    _state.update { currentState ->
        currentState.copy(
            backgroundTypes = categories
        )
    }
    refreshUi()
}
