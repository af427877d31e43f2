/*
 * Inflates the toast layout into the activity's content frame, fills it from the builder, pins it
 * to the top and logs the launch event. The toast is then removed after three seconds or when its
 * close button is tapped, whichever comes first.
 */
package listeners

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ixvelio.app.remove.R

/** Shows a [ToastBuilder]'s toast over the top of a screen; it closes itself after a while or on its close button. */
class ToastManager(private val builder: ToastBuilder) {
    fun show(activity: Activity) {
        // These !! calls throw if the content frame or any of the toast's view ids is missing.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val view = LayoutInflater.from(activity).inflate(R.layout.toast_view, content, false)
        view.setBackgroundResource(builder.type.background)
        view.findViewById<TextView>(R.id.tvToastMessage)!!.text = builder.message
        view.findViewById<ImageView>(R.id.imgToastIcon)!!.setImageResource(builder.iconRes)
        view.findViewById<View>(R.id.btnToastClose)!!.setOnClickListener {
            // The parent check makes sure the toast is closed only once. Whichever path removes
            // the view first logs its own event, and the other path then finds no parent and does
            // nothing.
            if (view.parent != null) {
                content.removeView(view)
                builder.tapCloseEvent?.logEvent()
            }
        }
        content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        builder.launchEvent?.logEvent()
        // The timed removal is posted on the toast's own view and checks the parent the same way
        // the close button does.
        view.postDelayed({
            if (view.parent != null) {
                content.removeView(view)
                builder.autoDismissEvent?.logEvent()
            }
        }, DURATION_MS)
    }

    companion object {
        const val DURATION_MS = 3000L
    }
}
