/*
 * Builds one of two view bindings from an inflated view, chosen by variant. Each finds its
 * required children by id and throws a NullPointerException naming the first id that is missing.
 * The root must be a ConstraintLayout. Variant 0 builds a RemoveResultBinding. Any other variant
 * builds a ThumbnailVideoBinding and also logs an analytics event on each call.
 */
package app.remove.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.inmobi.ads.R
import app.binding.RemoveResultBinding
import app.binding.ThumbnailVideoBinding

class ViewBinderFunction(private val variant: Int) : (View) -> Any {
    override fun invoke(view: View): Any = when (variant) {

        0 -> {
            // The child ids here come from two different R classes, and each lookup uses the one
            // it names.
            val close = ViewBindings.findChildViewById<ImageView>(view, ixvelio.app.remove.R.id.close)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.getResources().getResourceName(ixvelio.app.remove.R.id.close)}"
                )
            val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.getResources().getResourceName(R.id.icon)}"
                )
            val subtitle = ViewBindings.findChildViewById<TextView>(view, ixvelio.app.remove.R.id.subtitle)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.getResources().getResourceName(ixvelio.app.remove.R.id.subtitle)}"
                )
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.getResources().getResourceName(R.id.title)}"
                )

            RemoveResultBinding(view as ConstraintLayout, close, icon, subtitle, title)
        }

        else -> {
            val image = ViewBindings.findChildViewById<ImageView>(view, com.karumi.dexter.R.id.image)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.getResources().getResourceName(com.karumi.dexter.R.id.image)}"
                )
            val layout = view as ConstraintLayout
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.getResources().getResourceName(R.id.title)}"
                )

            // The ConstraintLayout root is passed to this binding in two positions.
            val binding = ThumbnailVideoBinding(layout, image, layout, title, 16)
            // The event is logged only after every view is found, so a missing view throws before
            // anything is logged.
            Firebase.analytics.logEvent("REMOVE_OBJECT_SUGGESTION_FOUND_LAUNCH", Bundle())
            binding
        }
    }

    companion object {
        val removeResultBinder = ViewBinderFunction(0)
        val suggestionBinder = ViewBinderFunction(1)
    }
}
