/*
 * A zoomable container that stacks a photo layer and a sky layer from an inflated layout. It keeps
 * the sky layer sized to where the photo is actually drawn. setInitialImageBitmap loads the photo
 * once and then runs updateMaskLayout once layout is done, and setMaskBitmap feeds the sky layer.
 * setOriginalImageVisible switches between the sky with its tint and the bare photo.
 */
package ixvelio.app.remove.screen.skywizard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import coil.request.Disposable
import com.otaliastudios.zoom.ZoomLayout
import ixvelio.app.remove.R

class SkyWizardEditorView(context: Context, attrs: AttributeSet?) : ZoomLayout(context, attrs, 0) {
    @JvmField
    val views: SkyWizardEditorViewBinding
    @JvmField
    var imagePath: String? = null
    var initialBitmap: Bitmap? = null
    /** The load of the sky image under way. */
    @JvmField
    var zoomController: Disposable? = null

    companion object {
        /**
         * Sizes the mask view to the rect the original image is drawn in (its image matrix).
         * It also gives that same rect to the original image, so its color overlay covers the same
         * area.
         */
        fun updateMaskLayout(view: SkyWizardEditorView) {
            val originalImage = view.views.averageColorImage as SkyWizardFilterAverageColorImageView
            val drawable = originalImage.drawable ?: return
            // The rect starts at the drawable's own size, and mapRect moves it into view space.
            // For example, a 2000×1000 photo scaled by 0.5 and centered in a 1000×800 view maps to
            // 0,150–1000,650, so the mask becomes 1000×500.
            val imageRect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            originalImage.imageMatrix.mapRect(imageRect)
            val mask = view.views.skyImage as SkyWizardImageView
            val lp = mask.layoutParams as FrameLayout.LayoutParams
            // Only the width and height reach the mask view; the offset is kept in maskRect for
            // the overlay.
            lp.width = imageRect.width().toInt()
            lp.height = imageRect.height().toInt()
            mask.layoutParams = lp
            originalImage.maskRect = imageRect
            originalImage.visibility = View.VISIBLE
        }
    }

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.sky_wizard_editor_view, this, false)
        addView(view)
        // Both layers must be in the layout; a missing ID fails here with a NullPointerException
        // that names the resource.
        views = SkyWizardEditorViewBinding(
            view,
            view.findViewById(R.id.imgOriginal)
                ?: throw NullPointerException(
                    "Missing required view with ID: "
                            + view.resources.getResourceName(R.id.imgOriginal)
                ),
            view.findViewById(R.id.sky_wizard_image_view)
                ?: throw NullPointerException(
                    "Missing required view with ID: "
                            + view.resources.getResourceName(R.id.sky_wizard_image_view)
                ),
        )
        // Zoom runs from 1x to 4x, with overscroll and over-pinching allowed.
        setMinZoom(1f)
        setMaxZoom(4f)
        setOverScrollHorizontal(true)
        setOverScrollVertical(true)
        setOverPinchable(true)
        setAllowFlingInOverscroll(true)
    }

    fun setOriginalImageVisible(show: Boolean) {
        (views.skyImage as SkyWizardImageView).visibility = if (show) GONE else VISIBLE
        (views.averageColorImage as SkyWizardFilterAverageColorImageView).showOriginalImage = show
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // The size comes only from the parent's spec, so an unspecified dimension, as inside a
        // scroll container, cannot be honored and is rejected.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw RuntimeException("SkyWizardEditorView must be used with fixed dimensions (e.g. match_parent)")
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        measureChildren(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
    }

    fun setInitialImageBitmap(bitmap: Bitmap) {
        // Only the first bitmap is taken and later calls are ignored, which also stops the layout
        // listener below from being added twice.
        if (initialBitmap != null) return
        initialBitmap = bitmap
        val imageView = views.averageColorImage as SkyWizardFilterAverageColorImageView
        imageView.setImageBitmap(bitmap)
        // If the view is already laid out, its image matrix is current and the mask can be sized
        // now. Otherwise the listener waits; since it is never removed, it also resizes the mask
        // on every later layout change.
        if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
            updateMaskLayout(this)
        } else {
            imageView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateMaskLayout(this)
            }
        }
    }

    fun setMaskBitmap(bitmap: Bitmap) {
        (views.skyImage as SkyWizardImageView).maskBitmap = bitmap
    }
}

/** The editor view's two layers: the photo under the filter ([averageColorImage]) and the new sky over it ([skyImage]). */
class SkyWizardEditorViewBinding(
    @JvmField val root: View,
    @JvmField val averageColorImage: View,
    @JvmField val skyImage: View,
)
