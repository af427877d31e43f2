/*
 * Stacks a photo image under a container of movable graphic layouts, and reports the container's
 * current graphic ids to the editor state each time a graphic is added or removed. Tapping
 * anywhere in the view that is not a graphic hides every graphic's boundary box. renderToBitmap
 * replays each graphic's on-screen placement onto a copy of a full-size bitmap, scaling view
 * offsets up to bitmap pixels. A non-null listener must be an EditorActivity, because both add and
 * remove cast it to report state.
 */
package ixvelio.app.remove.screen.photoeditor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.core.view.isVisible
import app.graphic.GraphicItemListener
import app.graphic.GraphicLayout
import graphicstate.GraphicIds
import graphicstate.GraphicListener
import logging.Logger
import app.editor.callbacks.GraphicToolState
import ixvelio.app.remove.screen.photoeditor.EditorActivity
import kotlin.random.Random

class EditorGraphicView(
    context: Context, attributeSet: AttributeSet?,
) : FrameLayout(context, attributeSet, 0), GraphicItemListener {

    var listener: GraphicListener? = null

    private val graphicLimit = 269

    val graphicViews = LinkedHashSet<GraphicLayout>()

    /**
     * Ids come back in child order, which is also drawing order, and only GraphicLayout children
     * count.
     */
    private fun getAllGraphicId(): List<Int> {
        return graphicContainer.children.filterIsInstance<GraphicLayout>().map {
            it.id
        }.toList()
    }

    lateinit var imageView: AppCompatImageView
    lateinit var graphicContainer: FrameLayout

    /**
     * The image is added before the graphic container, so graphics draw above the photo. Both fill
     * the view and are centred.
     */
    init {
        imageView = AppCompatImageView(context).apply {
            adjustViewBounds = true
            id = View.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(imageView)

        graphicContainer = FrameLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(graphicContainer)

        setOnClickListener {
            hideBoundaries()
        }
    }

    /**
     * Existing boundaries are hidden first, so only graphics added later can show theirs. Setting
     * the layout's listener to this routes the layout's own callbacks, such as removeGraphic, back
     * here.
     */
    fun addGraphic(layout: GraphicLayout) {
        hideBoundaries()
        layout.listener = this

        try {
            // hasGraphic runs before the new layout is added, so the first graphic stays centred.
            // Each later one is shifted by -100 to 99 px on each axis.
            if (hasGraphic()) {
                // Offset new graphics so they do not stack exactly on top of existing ones
                layout.translationX = Random.nextInt(-100, 100).toFloat()
                layout.translationY = Random.nextInt(-100, 100).toFloat()
            }
        } catch (exception: Exception) {
            Logger.tree.error(exception)
        }

        graphicContainer.addView(layout)
        graphicViews.add(layout)

        // Ids are read after addView, so the reported list includes the new graphic.
        listener?.let {
            (it as EditorActivity).updateEditorState(GraphicToolState(GraphicIds(getAllGraphicId())))
        }
    }

    override fun removeGraphic(layout: GraphicLayout) {
        graphicContainer.removeView(layout)
        listener?.let {
            (it as EditorActivity).updateEditorState(GraphicToolState(GraphicIds(getAllGraphicId())))
        }
    }

    /** The close icon of [layout] (DispatchClickListener 14) takes it off. */
    fun onGraphicClick(layout: GraphicLayout) = removeGraphic(layout)

    fun setImageURI(uri: Uri?) {
        imageView.setImageURI(uri)
    }

    fun hasGraphic(): Boolean {
        return graphicContainer.children.any { it is GraphicLayout }
    }

    fun hideBoundaries() {
        for (index in 0 until graphicContainer.childCount) {
            val child = graphicContainer.getChildAt(index)
            if (child is GraphicLayout) {
                child.getBoundaryContainer().isVisible = false
            }
        }
    }

    /**
     * The result has the source's size and config, and the config must be non-null or the `!!`
     * throws. Graphics are drawn in child order, so later ones cover earlier ones, and a layout
     * whose getBitmap is null is skipped.
     */
    fun renderToBitmap(source: Bitmap): Bitmap {
        val resultBitmap = Bitmap.createBitmap(source.width, source.height, source.config!!)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(source, 0f, 0f, Paint())

        graphicContainer.children.filterIsInstance<GraphicLayout>().toList().forEach { layout ->
            val graphic = layout.getBitmap()
            if (graphic == null) return@forEach

            val centerX = canvas.width / 2f
            val centerY = canvas.height / 2f

            // Each post call applies after the previous one, so the order matters. The graphic is
            // centred, scaled by its initial scale and rotated about the canvas centre, then
            // scaled by the view scale, then moved. Translating last keeps the offset from being
            // rotated.
            val matrix = Matrix().apply {
                postTranslate(
                    centerX - graphic.width.div(2),
                    centerY - graphic.height.div(2)
                )

                postScale(
                    layout.getInitialBitmapScale(),
                    layout.getInitialBitmapScale(),
                    centerX,
                    centerY
                )

                // Graphics are positioned in view coordinates; scale them to bitmap coordinates
                val widthRatio = canvas.width.toFloat() / graphicContainer.width

                postRotate(
                    layout.rotation,
                    centerX,
                    centerY
                )

                // Only scaleX is used, for both axes. It is multiplied by widthRatio: with a 2000
                // px canvas and a 1000 px container the ratio is 2, so a view scale of 1.5 becomes
                // 3.
                postScale(
                    layout.scaleX * widthRatio,
                    layout.scaleX * widthRatio,
                    centerX,
                    centerY
                )

                // The same ratio maps offsets, so a graphic moved 50 px right on screen lands 100
                // px right of centre in the bitmap.
                postTranslate(
                    layout.translationX * widthRatio,
                    layout.translationY * widthRatio
                )
            }

            canvas.drawBitmap(graphic, matrix, Paint())
        }

        return resultBitmap
    }
}
