/*
 * Reads a media item's duration off the main thread and shows it in a text view as m:ss, or as
 * h:mm:ss once it reaches an hour.
 */
package app.editor.viewholder

import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import mediainfo.readDurationMs

internal class DurationLoader(
    private val durationView: TextView,
    private val item: ThumbnailItem,
    private val viewRefs: ViewRefs,
) {

    suspend fun invoke() {
        val ctx = viewRefs.duration.context
        val imageUri = item.imageUri
        val textView = durationView
        val durMs = withContext(Dispatchers.IO) { readDurationMs(ctx, imageUri) }
        // Milliseconds are cut to whole seconds. For example, 3,725,400 ms gives 3725 s, which
        // shows as 1:02:05. Without hours, minutes are not padded, so 65 s shows as 1:05.
        val durationSeconds = (durMs / 1000).toInt()
        val s = run {
            val totalSeconds = durationSeconds
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600
            if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
            else String.format("%d:%02d", minutes, seconds)
        }
        // Runs on the caller's dispatcher once withContext returns, so invoke must be called from
        // the main thread.
        textView.text = s
    }
}
