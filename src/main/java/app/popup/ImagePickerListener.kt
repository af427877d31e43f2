package app.popup

/** What [ApiErrorDialog] tells: no connection (the layout's own content) or a failed server call. */
enum class ImagePickerListener { INTERNET, API }
