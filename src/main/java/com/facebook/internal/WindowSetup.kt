package com.facebook.internal

import android.app.Activity
import androidx.core.view.WindowCompat

/** The screens' window: their content is laid out inside the system bars. */
fun setUpWindow(activity: Activity) {
  activity.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
}
