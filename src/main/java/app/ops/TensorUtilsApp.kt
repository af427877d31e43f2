package app.ops

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.core.os.bundleOf
import app.analytics.AnalyticsEvent
import ixvelio.app.remove.snapbg.data.template.Template
import screen.EventOrigin

/** The template's aspect ratio as a ConstraintLayout dimension ratio, "width:height". */
fun Template.toDimensionRatio(): String = "$width:$height"

/**
 * The app's own helpers of TensorUtils.kt, moved here as their callers come into the build; the
 * library copies stay in that file, out of the build.
 */
object TensorUtils {
    @JvmStatic
    fun decodeBase64ToBitmap(base64: String): Bitmap {
        val imageBytes = Base64.decode(base64, 0)
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    @JvmStatic
    fun decodeBase64ToBitmapWithContext(context: Context, base64String: String): Bitmap {
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    @JvmStatic
    fun createTemplateClickEvent(bookmarkPrefix: EventOrigin, templateId: String): AnalyticsEvent {
        // The event name is the origin prefix plus "_CLICK_TEMPLATE". For example, prefix "HOME"
        // gives "HOME_CLICK_TEMPLATE".
        return AnalyticsEvent(
            "${bookmarkPrefix.prefix()}_CLICK_TEMPLATE",
            bundleOf("template_id" to templateId)
        )
    }
}
