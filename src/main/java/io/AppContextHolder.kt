package io

import android.content.Context
import ixvelio.app.remove.IxveLioApplication

/** The application's context, for code that has none of its own. */
object AppContextHolder {
    @JvmStatic
    fun getAppContext(): Context = IxveLioApplication.instance
}
