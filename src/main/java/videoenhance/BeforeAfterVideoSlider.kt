/*
 * Stacks two looping VideoViews with the enhanced one on top, and shows the original by clipping
 * the top view to the right of a 0..100 seek bar. Callers load both paths with setVideos and get
 * the loaded callback once both players are prepared. Start, pause and release act on both players
 * together.
 */
package videoenhance

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.VideoView
import androidx.core.view.isVisible

/**
 * The original video under the enhanced one. Comparing, the slider uncovers the original left of
 * its thumb; otherwise the enhanced video plays alone. Both loop.
 */
class BeforeAfterVideoSlider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val before = VideoView(context)
    private val after = VideoView(context)
    private val slider = SeekBar(context).apply { max = 100; progress = 50; isVisible = false }
    private var onLoaded: (() -> Unit)? = null
    /**
     * Counts the players prepared since the last setVideos.
     */
    private var prepared = 0

    init {
        addView(before, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addView(after, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Added last, so the seek bar draws above both videos.
        addView(slider, LayoutParams(MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
        before.isVisible = false
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = clip()
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        for (view in listOf(before, after)) {
            view.setOnPreparedListener { player ->
                player.isLooping = true
                // The listener runs when the second player is prepared, and only if one is set by
                // then.
                if (++prepared == 2) onLoaded?.invoke()
            }
        }
    }

    companion object {
        /** A compare slider's [value] (0..100) uncovers that much of the original. */
        @JvmStatic
        fun onSliderChanged(view: BeforeAfterVideoSlider, slider: com.google.android.material.slider.Slider, value: Float, fromUser: Boolean) {
            // The float is truncated, so 49.7 sets 49, and the seek bar's own listener then clips
            // again.
            view.slider.progress = value.toInt()
        }
    }

    fun setLoadVideoCompleteListener(listener: () -> Unit) {
        onLoaded = listener
    }

    fun setVideos(beforePath: String, afterPath: String) {
        // Reset so that both new videos must prepare before the callback fires.
        prepared = 0
        before.setVideoPath(beforePath)
        after.setVideoPath(afterPath)
    }

    fun setCompare(compare: Boolean) {
        before.isVisible = compare
        slider.isVisible = compare
        clip()
    }

    private fun clip() {
        // With a width of 1000 and progress 30, the enhanced video shows from x 300 and the
        // original fills the left 300 pixels.
        after.clipBounds = if (slider.isVisible) Rect(width * slider.progress / 100, 0, width, height) else null
    }

    fun startPlayer() {
        before.start()
        after.start()
    }

    fun pausePlayer() {
        before.pause()
        after.pause()
    }

    fun releasePlayer() {
        before.stopPlayback()
        after.stopPlayback()
    }
}
