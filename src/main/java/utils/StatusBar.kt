package utils

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The screen's status bar: its colour, and dark icons on a light bar ([lightBar]). */
object StatusBar {
    @JvmStatic
    fun set(activity: Activity, @ColorRes color: Int, lightBar: Boolean) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, color)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = lightBar
    }
}
