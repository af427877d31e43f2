package io

import android.content.Context
import ixvelio.app.remove.IxveLioApplication

/** The context the app's preferences are kept under. */
val IxveLioApplication.Companion.preferences: Context get() = DialogUtils.preferences()
