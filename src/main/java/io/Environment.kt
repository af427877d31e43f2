package io

import android.content.Context
import ixvelio.app.remove.IxveLioApplication

/** The running app's context, for helpers that have no screen at hand. */
object Environment {
    @JvmStatic
    fun current(): Context = IxveLioApplication.instance
}
