/*
 * Shows a before/after comparison: two stacked frames inside a zoom layout, split by a seekbar
 * whose progress clips one frame on each side of the thumb. setBeforeImage loads the before image,
 * clears any after image and hides the slider, so it has to run before showAfterImage.
 * showAfterImage then reveals the slider and starts an AfterImageLoader, tracked in imageLoadJob.
 * Each zoom-engine update through onUpdate shifts and resizes the frames and the seekbar, then
 * restarts that loader. setSliderProgress, the SliderCallback entry point, moves the thumb and
 * divider and recomputes both clip rectangles.
 */
package ixvelio.app.remove.customview

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.postDelayed
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import coil.imageLoader
import coil.request.ImageRequest

import com.otaliastudios.zoom.ZoomEngine

import databinding.ImageSliderLayoutBinding

import enhancescreen.SliderErrorTask

import errors.ReportedException

import imaging.ImageSizeReader

import java.io.File

import kotlin.math.abs

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.enhance.EnhanceImageActivity

import timber.log.Timber

import widgets.AfterImageLoader
import widgets.ImageSliderListener
import widgets.LoadAfterImageTask
import widgets.SliderCallback

class BeforeAfterImageSlider(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs), SliderCallback, ZoomEngine.Listener {
    /**
     * Null until setBeforeImage runs; onUpdate and the retry in showAfterImage both depend on it.
     */
    private var beforeImagePath: String? = null
    /**
     * Cleared by setBeforeImage and set by showAfterImage. While it is null, onUpdate returns
     * early and starts no loads.
     */
    private var afterImagePath: String? = null
    private var beforeImageLoaded: Boolean = false
    private var listener: ImageSliderListener? = null
    /**
     * The only after-image load in flight. Every new load cancels it first, so only the latest
     * load keeps running.
     */
    private var imageLoadJob: Job? = null
    /**
     * Width and height of the before image. It stays (0, 0) until a readable image is set and
     * keeps its old value when a read fails.
     */
    private var imageSize = Pair(0, 0)
    /**
     * When true, setBeforeImage snaps the zoom back to the minimum before loading.
     */
    private var resetZoom = true

    /**
     * Set to null on detach; after that, setBeforeImage skips reading the image size.
     */
    private var imageSizeReader: ImageSizeReader? = ImageSizeReader()
    private val views: ImageSliderLayoutBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Inflated with attachToRoot false and then added by hand, so the root keeps the layout
        // params from its XML inside this RelativeLayout.
        val rootView = LayoutInflater.from(context).inflate(R.layout.image_slider_layout, this, false)
        addView(rootView)

        // Each lookup below throws a NullPointerException naming the missing resource, so a layout
        // without any of these ids fails at construction.
        val afterImageViewId = ViewBindings.findChildViewById<View>(rootView, R.id.after_image_view_id) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.after_image_view_id)}")
        val afterPlaceholder = ViewBindings.findChildViewById<View>(rootView, R.id.after_placeholder) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.after_placeholder)}")
        val beforeImageViewId = ViewBindings.findChildViewById<View>(rootView, R.id.before_image_view_id) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.before_image_view_id)}")
        val flAfter = ViewBindings.findChildViewById<View>(rootView, R.id.flAfter) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.flAfter)}")
        val flBefore = ViewBindings.findChildViewById<View>(rootView, R.id.flBefore) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.flBefore)}")
        val groupSlider = ViewBindings.findChildViewById<View>(rootView, R.id.groupSlider) as Group?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.groupSlider)}")
        val seekbar = ViewBindings.findChildViewById<View>(rootView, R.id.seekbar) as UnSeekableSeekBar?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.seekbar)}")
        val seekbarDivider: View = ViewBindings.findChildViewById<View>(rootView, R.id.seekbarDivider)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.seekbarDivider)}")
        val sliderTutorialAnchor: View = ViewBindings.findChildViewById<View>(rootView, R.id.sliderTutorialAnchor)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.sliderTutorialAnchor)}")
        val viewThumb = ViewBindings.findChildViewById<View>(rootView, R.id.viewThumb) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.viewThumb)}")
        val zoomLayout = ViewBindings.findChildViewById<View>(rootView, R.id.zoomLayout) as SnapZoomLayout?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.zoomLayout)}")
        rootView as ConstraintLayout

        views = ImageSliderLayoutBinding(
            afterImageViewId, afterPlaceholder, beforeImageViewId, flAfter, flBefore, groupSlider,
            seekbar, seekbarDivider, sliderTutorialAnchor, viewThumb, zoomLayout
        )

        // Min and max zoom are both 1, so the layout pans but does not scale.
        zoomLayout.setMinZoom(1f)
        zoomLayout.setMaxZoom(1f)
        zoomLayout.setOverScrollHorizontal(false)
        zoomLayout.setOverScrollVertical(true)
        zoomLayout.setOverPinchable(true)
        zoomLayout.setAllowFlingInOverscroll(false)
        zoomLayout.setOverPinchable(false)
        zoomLayout.setOneFingerScrollEnabled(true)

        // Registers this view so that onUpdate runs on every pan or zoom change.
        zoomLayout.engine.addListener(this)
        zoomLayout.setZoomEnabled(true)
    }

    override fun onIdle(engine: ZoomEngine) {}
    /**
     * Keeps the frames, thumb and seekbar in line with the zoom engine, then restarts the
     * after-image load for the new scroll window.
     */
    override fun onUpdate(engine: ZoomEngine, matrix: Matrix) {
        if (afterImagePath == null) return
        if (beforeImagePath == null) return
        // x is the engine's horizontal offset. s is the offset the content has when it is centered
        // in a view wider than the content.
        val x = engine.computeHorizontalScrollOffset()
        val scrollRange = engine.computeHorizontalScrollRange()
        // For example, measuredWidth 1080 and scrollRange 900 give s = -90.
        val s = (measuredWidth - scrollRange) * -1 / 2

        // Applies only while the content fits inside the view and has drifted off center. Both
        // branches shift the frames by s - x; with x = -60 and s = -90 the shift is -30.
        if (s != x && scrollRange <= measuredWidth) {
            val direction = if (s < x) {
                "left"
            } else {
                "right"
            }
            Timber.tag("LogService").d("overfling to the $direction $x $s ")
            if (s < x) {
                views.flBefore.translationX = ((s - x).toFloat())
                views.flAfter.translationX = ((s - x).toFloat())
                // The thumb is moved by the same amount, added to its current translation instead
                // of replacing it.
                views.viewThumb.translationX = views.viewThumb.translationX + (s - x).toFloat()
            } else {
                views.flBefore.translationX = Math.abs(x - s).toFloat()
                views.flAfter.translationX = Math.abs(x - s).toFloat()
                views.viewThumb.translationX = views.viewThumb.translationX + Math.abs(x - s).toFloat()
            }
        } else {
            // A wider-than-view or centered content needs no compensating shift, so any earlier
            // one is cleared.
            views.flBefore.translationX = 0f
            views.flAfter.translationX = 0f
        }
        updateSeekbarWidth(engine)
        imageLoadJob?.cancel()
        // The fourth argument is this view's own horizontal scroll range, while the fifth is the
        // engine's. afterImagePath is known to be non-null because of the check at the top.
        val loader = AfterImageLoader(views.afterImageViewId, views.seekbar, engine.computeHorizontalScrollOffset(), computeHorizontalScrollRange(), engine.computeHorizontalScrollRange(), this)
        imageLoadJob = loader.launch(block = LoadAfterImageTask(loader, afterImagePath!!))
        // Runs after the load starts, so the frame widths follow the same offset that the loader
        // was given.
        updateLayoutWidths(engine)
    }

    fun setListener(listener: ImageSliderListener?) {
        this.listener = listener
    }

    fun getListener(): ImageSliderListener? {
        return listener
    }

    fun setResetZoom(resetZoom: Boolean) {
        this.resetZoom = resetZoom
    }

    fun getResetZoom(): Boolean {
        return resetZoom
    }

    /**
     * Maps seekbar progress to pixels. Integer arithmetic multiplies before dividing, and
     * seekbar.max must be non-zero.
     */
    override fun setSliderProgress(progress: Int) {
        // s is the seekbar's left inset when it is centered in this view. With width 1080, seekbar
        // 1000, max 100 and progress 50, s = 40 and the thumb lands at 540.
        val s = (measuredWidth - views.seekbar.measuredWidth) / 2
        views.viewThumb.translationX = (views.seekbar.measuredWidth * progress / views.seekbar.max).toFloat() + s
        // The divider follows the thumb exactly.
        views.seekbarDivider.translationX = views.viewThumb.translationX

        val clipRect = Rect()
        views.flAfter.getDrawingRect(clipRect)
        val newClipRect = Rect(clipRect)
        // The after frame is clipped from the left at the split, so it shows only the part right
        // of the thumb. With width 1000, progress 30 and max 100, the split is at 300.
        newClipRect.left = (clipRect.width() * progress / views.seekbar.max)
        views.flAfter.clipBounds = newClipRect
        val clipRectAfter = Rect()
        views.flBefore.getDrawingRect(clipRectAfter)
        val newClipRectAfter = Rect(clipRectAfter)
        // The before frame is clipped on the right at the same split, computed from the after
        // frame's width, so the two frames meet without overlap.
        newClipRectAfter.right = (clipRect.width() * progress / views.seekbar.max)
        views.flBefore.clipBounds = newClipRectAfter
    }

    /**
     * Loads the image file asynchronously into the after placeholder through Coil.
     */
    fun setPlaceholder(imagePath: String) {
        val file = File(imagePath)

        val imageLoader = views.afterPlaceholder.context.imageLoader
        imageLoader.enqueue(ImageRequest.Builder(views.afterPlaceholder.context).data(file).target(views.afterPlaceholder).build())
    }

    /**
     * Resets all after-image state and the slider before loading a new before image.
     */
    fun setBeforeImage(imagePath: String) {
        beforeImagePath = imagePath
        beforeImageLoaded = false
        // The listener is detached while zooming back, so the zoom reset does not trigger
        // onUpdate.
        views.zoomLayout.engine.removeListener(this)
        afterImagePath = null
        imageLoadJob?.cancel()
        if (resetZoom) {
            val zoomEngine = views.zoomLayout.engine
            // Snaps to the current minimum without animation, and then pins the minimum back to 1.
            zoomEngine.zoomTo(zoomEngine.getMinZoom() * 1f, false)
            views.zoomLayout.engine.setMinZoom(1f, 0)
        }
        views.zoomLayout.engine.addListener(this)
        views.afterPlaceholder.visibility = GONE
        views.afterImageViewId.visibility = INVISIBLE
        // The slider stays hidden until showAfterImage succeeds.
        views.groupSlider.visibility = GONE
        val file = File(imagePath)

        val imageLoader = views.beforeImageViewId.context.imageLoader
        // Loaded asynchronously through Coil. The size read below runs on the calling thread and
        // does not wait for it.
        imageLoader.enqueue(ImageRequest.Builder(views.beforeImageViewId.context).data(file).target(views.beforeImageViewId).build())

        (imageSizeReader)?.let {
            // Uses the static reader; the instance field only acts as a detached-or-not flag.
            val size = ImageSizeReader.readSize(imagePath)
            if (size != null) {
                imageSize = size
            }
        }
    }

    /**
     * Reveals the after image and slider once this view has a usable width; otherwise it retries
     * once or reports an error.
     */
    fun showAfterImage(afterImage: String, shouldShowSlider: Boolean) {
        afterImagePath = afterImage

        // The default View implementation reports the view's width here, so zero means the view
        // has no width yet.
        if (computeHorizontalScrollRange() == 0) {
            // Only one retry is made: setBeforeImage is reapplied, which clears afterImagePath,
            // and after 1000 ms this method runs again with shouldShowSlider false.
            if (shouldShowSlider && beforeImagePath != null && beforeImagePath!!.isNotEmpty()) {
                setBeforeImage(beforeImagePath!!)
                postDelayed(1000L) {
                    showAfterImage(afterImage, false)
                }
                return
            }
            // Reached when no retry is allowed or there is no before image. The error is logged
            // and the slider stays hidden.
            val ex = ReportedException("Unable to calculate horizontal scroll range")
            Timber.e(ex)
            val listener = listener
            if (listener != null) {
                // The listener must be an EnhanceImageActivity, or this cast throws a
                // ClassCastException.
                listener as EnhanceImageActivity
                listener.lifecycleScope.launchWhenStarted(SliderErrorTask(listener))
            }
            return
        }
        views.afterImageViewId.visibility = VISIBLE
        views.groupSlider.visibility = VISIBLE
        // If the after image's size cannot be read, the method stops here, leaving the slider
        // visible but starting no load.
        ImageSizeReader.readSize(afterImage) ?: return

        val engine = views.zoomLayout

        imageLoadJob?.cancel()
        val loader = AfterImageLoader(views.afterImageViewId, views.seekbar, engine.engine.computeHorizontalScrollOffset(), computeHorizontalScrollRange(), engine.engine.computeHorizontalScrollRange(), this)
        imageLoadJob = loader.launch(block = LoadAfterImageTask(loader, afterImage))
    }

    /**
     * Pins both frames to the top of the visible area and sets their width from the engine's
     * horizontal state.
     */
    fun updateLayoutWidths(engine: ZoomEngine) {
        // The net translation is max(scaledPanY, 0). A pan of 50 gives 50 and a pan of -50 gives
        // 0.
        var y = (-engine.scaledPanY).toInt()
        if (y > 0) y = 0
        y = abs(y)
        views.flAfter.translationY = y.toFloat()
        views.flBefore.translationY = y.toFloat()
        (views.flAfter.layoutParams as ConstraintLayout.LayoutParams).apply {
            // -1 is MATCH_PARENT. A negative offset switches to the engine's full scroll range so
            // the frames span the scrolled content.
            width = if (engine.computeHorizontalScrollOffset() >= 0) {
                -1
            } else {
                engine.computeHorizontalScrollRange()
            }
            // Reassigning the params is what requests a new layout.
            views.flAfter.layoutParams = this
        }
        (views.flBefore.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = if (engine.computeHorizontalScrollOffset() >= 0) {
                -1
            } else {
                engine.computeHorizontalScrollRange()
            }
            views.flBefore.layoutParams = this
        }
    }

    /**
     * Sizes the seekbar with the opposite test from updateLayoutWidths: it takes the engine range
     * only when the offset is negative, and MATCH_PARENT otherwise.
     */
    fun updateSeekbarWidth(engine: ZoomEngine) {
        val seekbar = views.seekbar
        (seekbar.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (engine.computeHorizontalScrollOffset() < 0) {
                width = engine.computeHorizontalScrollRange()
            } else {
                width = -1
            }
        }
        // The progress is reapplied 200 ms later, so the thumb and clips use the seekbar's new
        // measured width.
        postDelayed(
            {
                setSliderProgress(views.seekbar.progress)
            }, 200
        )
        // Assigning the same params object back requests layout with the width set above.
        seekbar.layoutParams = seekbar.layoutParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imageSizeReader = null
    }
}
