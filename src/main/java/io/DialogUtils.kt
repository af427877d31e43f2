package io

import android.content.Context
import ixvelio.app.remove.IxveLioApplication

object DialogUtils {
    /** The context whose preferences the app-wide flags live in: the application. */
    @JvmStatic
    fun preferences(): Context = IxveLioApplication.instance
}
