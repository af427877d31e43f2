package data

import android.content.Context

/** The app's remote data: backgrounds, templates and stickers from the app's backend. */
class BackgroundDataSource(private val context: Context)
