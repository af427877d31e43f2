package ixvelio.app.remove.network.model

/** GET api/v1/backgrounds: the photo backgrounds, each in a category. */
data class BackgroundsResponse(val backgrounds: List<BackgroundPhoto>?)

data class BackgroundPhoto(val url: String?, val thumbnailUrl: String?, val category: String?)
