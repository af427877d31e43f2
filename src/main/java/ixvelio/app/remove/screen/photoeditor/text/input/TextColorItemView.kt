/*
 * A card cell that shows one color swatch with a selection highlight. The init block inflates its
 * layout, binds three child views and sets elevation and corner radius. Callers assign color,
 * isItemSelected and clickListener, then call updateUi, which reads all three. Because color is
 * lateinit, calling updateUi before assigning it throws UninitializedPropertyAccessException.
 */
package ixvelio.app.remove.screen.photoeditor.text.input

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import com.google.android.material.imageview.ShapeableImageView
import databinding.TextColorItemBinding
import ixvelio.app.remove.R
import views.ViewBinder

class TextColorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {
    private val binding: TextColorItemBinding
    lateinit var color: String
    var isItemSelected: Boolean = false
    var clickListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_text_color_item_view, this)
        // Bind the child views, reporting the first one that is missing
        binding = run {
            // missingId always holds the id about to be checked, so the exception below names the
            // first child that is absent rather than a later one.
            var missingId = R.id.image_view
            val imageView = ViewBinder.findChildViewById(R.id.image_view, this) as ShapeableImageView?
            if (imageView != null) {
                missingId = R.id.selected_bg1
                val selectedBg1 = ViewBinder.findChildViewById(R.id.selected_bg1, this)
                if (selectedBg1 != null) {
                    missingId = R.id.selected_bg2
                    val selectedBg2 = ViewBinder.findChildViewById(R.id.selected_bg2, this)
                    if (selectedBg2 != null) {
                        return@run TextColorItemBinding(this, imageView, selectedBg1, selectedBg2)
                    }
                }
            }
            // This line is reached only when a lookup returned null.
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // Both values come from dimension resources as whole pixel sizes and are converted to the
        // float properties that CardView expects.
        val elevation = resources.getDimensionPixelSize(R.dimen.card_elevation_default)
        cardElevation = elevation.toFloat()
        val radius = resources.getDimensionPixelSize(R.dimen.margin_3)
        this.radius = radius.toFloat()
    }

    fun updateUi() {
        with(binding) {
            val c = parseColor(color)
            // A string that fails to parse also comes back as TRANSPARENT, so both an invalid
            // color and a fully transparent value such as "#00000000" show the transparent-circle
            // drawable.
            if (c == Color.TRANSPARENT) {
                imageView.setBackgroundResource(R.drawable.ic_transparent_circle)
            } else {
                imageView.setBackgroundColor(c)
            }
        }
        toggleSelectedBgVisibility()
        setOnClickListener(clickListener)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read, and the catch
     * turns that into a transparent swatch.
     */
    private fun parseColor(color: String): Int {
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.TRANSPARENT
        }
    }

    private fun toggleSelectedBgVisibility() {
        // Both highlight layers follow the same flag, so they are shown or hidden together.
        binding.selectedBg1.isVisible = isItemSelected
        binding.selectedBg2.isVisible = isItemSelected
    }

}
