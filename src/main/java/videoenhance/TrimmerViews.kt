/*
 * Widgets for the trim editor. A range bar keeps a span clamped to the video and to a maximum
 * length, and a strip shows frames sampled on a background thread. A container wires both to the
 * player, and a badge shows PRO or FREE. Touches reach onRangeChanged through setRange, and the
 * container uses it to seek the player to the new start. VideoTrimmerView must get the duration
 * before refresh applies maxDurationMs, because every range is clamped to durationMs.
 */
package videoenhance

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import databinding.VideoTrimmerViewBinding
import kotlin.math.abs
import kotlin.concurrent.thread

/** The part of the video kept: two thumbs over the timeline, never further apart than [maxRangeMs]. */
class RangeSeekBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * While this is 0, touches are ignored and every range collapses to 0..0.
     */
    var durationMs = 0L
    var maxRangeMs = Long.MAX_VALUE
    var startMs = 0L
        private set
    var endMs = 0L
        private set
    var onRangeChanged: ((Long, Long) -> Unit)? = null
    /**
     * Which thumb the current gesture moves; chosen on ACTION_DOWN.
     */
    private var movingStart = false
    private val shade = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val frame = Paint().apply { color = Color.YELLOW; style = Paint.Style.STROKE; strokeWidth = 6f }

    /** Keeps [start]..[end] inside the video and within [maxRangeMs]; the start wins. */
    fun setRange(start: Long, end: Long) {
        // Example with duration 60,000 and limit 15,000: setRange(50,000, 70,000) keeps the start
        // and clamps the end to min(60,000, 65,000), giving 50,000..60,000.
        startMs = start.coerceIn(0L, durationMs)
        endMs = end.coerceIn(startMs, minOf(durationMs, startMs + maxRangeMs))
        invalidate()
        // Fires on every call, even when the values did not change.
        onRangeChanged?.invoke(startMs, endMs)
    }

    /**
     * Maps a time to pixels; with width 800 and duration 60,000 ms, 15,000 ms lands at x 200.
     */
    private fun x(ms: Long) = if (durationMs == 0L) 0f else width * ms.toFloat() / durationMs

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here also drops the rest of the gesture.
        if (width == 0 || durationMs == 0L) return false
        // The inverse of x(). A finger left of the view or past its right edge gives a negative or
        // too-large time, which setRange clamps.
        val ms = (event.x / width * durationMs).toLong()
        when (event.actionMasked) {
            // Grabs the nearer thumb; at equal distance the end thumb moves.
            MotionEvent.ACTION_DOWN -> movingStart = abs(event.x - x(startMs)) < abs(event.x - x(endMs))
            // The start thumb stops at endMs, and setRange then pulls the end in to start +
            // maxRangeMs. Dragging the end beyond the limit drags the start along: with range
            // 0..15,000 and limit 15,000, moving the end to 20,000 calls setRange(5,000, 20,000).
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP ->
                if (movingStart) setRange(minOf(ms, endMs), endMs) else setRange(maxOf(startMs, ms - maxRangeMs), maxOf(ms, startMs))
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, x(startMs), height.toFloat(), shade)
        canvas.drawRect(x(endMs), 0f, width.toFloat(), height.toFloat(), shade)
        // The parts outside the range are shaded and the kept part is outlined.
        canvas.drawRect(x(startMs), 0f, x(endMs), height.toFloat(), frame)
    }
}

/** Frames of the video, side by side, along its length. */
class TimeLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var frames: List<Bitmap> = emptyList()

    fun setVideo(path: String, durationMs: Long) {
        // Each call decodes on a new thread of its own. The list is handed to the main thread, and
        // only the main thread assigns frames.
        thread {
            val retriever = MediaMetadataRetriever()
            // FRAMES timestamps in microseconds, evenly spaced from 0; a 16,000 ms video gives 0,
            // 2, …, 14 s. Frames the retriever returns as null are dropped, so fewer may be drawn.
            val loaded = try {
                // A path the retriever can't open throws a RuntimeException, which leaves the
                // strip empty.
                retriever.setDataSource(path)
                (0 until FRAMES).mapNotNull { retriever.getFrameAtTime(durationMs * 1000 * it / FRAMES) }
            } catch (e: RuntimeException) {
                emptyList()
            } finally {
                // Released on both success and failure.
                retriever.release()
            }
            Handler(Looper.getMainLooper()).post {
                frames = loaded
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The slot width uses integer division: at 803 px each slot is 100 px and the last 3 px
        // stay blank. Missing frames leave the right end empty.
        val w = width / FRAMES
        frames.forEachIndexed { i, frame -> canvas.drawBitmap(frame, null, Rect(i * w, 0, (i + 1) * w, height), null) }
    }

    private companion object {
        const val FRAMES = 8
    }
}

/** The trim editor: the video, its timeline and the kept range, with the free users' length tooltip. */
class VideoTrimmerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val viewBinding = VideoTrimmerViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The length limit; it reaches the range bar only at the next refresh or setVideo.
     */
    var maxDurationMs = 15_000L
    var showTooltip = false
        set(value) {
            field = value
            viewBinding.tooltipText.isVisible = value
        }
    val startMs: Long get() = viewBinding.rangeSeekBar.startMs
    val endMs: Long get() = viewBinding.rangeSeekBar.endMs

    init {
        viewBinding.tooltipText.isVisible = false
        // Every range change, from a touch or from refresh, seeks the player to the range start;
        // the end is not used.
        viewBinding.rangeSeekBar.onRangeChanged = { start, _ -> viewBinding.video.seekTo(start.toInt()) }
    }

    fun setVideo(path: String, durationMs: Long) {
        viewBinding.video.setVideoPath(path)
        viewBinding.timeline.setVideo(path, durationMs)
        // Set before refresh, because setRange clamps to durationMs.
        viewBinding.rangeSeekBar.durationMs = durationMs
        refresh()
    }

    /** Applies [maxDurationMs]: the range starts as the longest one allowed from its start. */
    fun refresh() {
        val range = viewBinding.rangeSeekBar
        range.maxRangeMs = maxDurationMs
        // Keeps the current start and asks for the full allowed length, which setRange then clamps
        // to the video.
        range.setRange(range.startMs, range.startMs + maxDurationMs)
    }

    fun pause() = viewBinding.video.pause()

    fun release() = viewBinding.video.stopPlayback()
}

/** The badge beside the length limit: PRO for premium users, FREE otherwise. */
class ProBadgeView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {
    fun setPro(pro: Boolean) {
        // Sets the activated state, which state-list drawables or colors can use to tell the two
        // looks apart.
        isActivated = pro
        setText(if (pro) ixvelio.app.remove.R.string.video_enhancer_pro else ixvelio.app.remove.R.string.video_enhancer_free)
    }
}
