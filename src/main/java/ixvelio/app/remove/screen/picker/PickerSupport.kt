package ixvelio.app.remove.screen.picker

import ads.AdsHelper
import app.editor2.BaseActivity

/** The simple picker's grid has no name filter: it always shows the whole album, whatever [query]. */
@Suppress("UNUSED_PARAMETER")
fun SimpleImagePickerActivity.setSearchQuery(query: String) {}

/** The pickers' banner and interstitial ads. */
val BaseActivity.adsHelper: AdsHelper get() = AdsHelper

val BaseActivity.adManager: AdsHelper get() = AdsHelper
