package ixvelio.app.remove.screen.removebg.editbackground

import ixvelio.app.remove.data.PhotoBackground

/** One tab of a background list: the category's [title] and its [backgrounds]. */
data class BackgroundCategory(
    @JvmField val title: String,
    @JvmField val backgrounds: List<PhotoBackground>,
    @JvmField val isSelected: Boolean,
)
