package dimension

import android.content.res.Resources

/** [dp] in pixels on this screen. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
