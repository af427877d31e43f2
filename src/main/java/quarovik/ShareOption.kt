package quarovik

/** Where a result is shared: an app by its package, or any app the user picks (MORE). */
enum class ShareOption(val packageName: String?) {
    FACEBOOK("com.facebook.katana"),
    INSTAGRAM("com.instagram.android"),
    TIKTOK("com.zhiliaoapp.musically"),
    MORE(null),
}
