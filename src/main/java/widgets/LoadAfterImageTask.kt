/*
 * Decodes the image on the IO dispatcher, then shows it and links the seekbar to the slider on the
 * invoking coroutine's own dispatcher.
 */
package widgets

import android.graphics.BitmapFactory
import android.widget.SeekBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows the after image at [path] through [loader], split from the before image at the seekbar's progress. */
class LoadAfterImageTask(private val loader: AfterImageLoader, private val path: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // decodeFile gives null for a missing or unreadable file; the task then ends with nothing
        // shown and no listener attached.
        val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) } ?: return
        loader.imageView.setImageBitmap(bitmap)
        loader.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = loader.callback.setSliderProgress(progress)

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Pushes the current progress once, so the slider matches before any drag.
        loader.callback.setSliderProgress(loader.seekbar.progress)
    }
}
