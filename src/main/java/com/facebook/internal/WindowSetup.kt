package com.facebook.internal

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The screens' window: their content is laid out inside the system bars. */
fun setUpWindow(activity: Activity) {
    activity.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
}

/** Colours the status bar with [colorRes]; [lightIcons] is true on a light colour, where the icons turn dark. */
fun setStatusBar(activity: Activity, @ColorRes colorRes: Int, lightIcons: Boolean) {
    val window = activity.window ?: return
    window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = lightIcons
}
