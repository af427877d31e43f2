package ixvelio.app.remove.snapbg.screen.home.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dimension.dpToPx
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.data.template.Template

/** One template of a template grid: its thumbnail in a box of the template's aspect ratio, and its title. */
class TemplateListWhiteItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val binding = Binding(LayoutInflater.from(context).inflate(R.layout.template_list_white_item_view, this, true))

    lateinit var item: Template

    var clickListener: View.OnClickListener? = null

    /** The size a prepared thumbnail is shown at. */
    val thumbnailSize = dpToPx(96f)

    /** The views of template_list_white_item_view. */
    class Binding(root: View) {
        val container: FrameLayout = root.findViewById(R.id.container)!!
        val viewThumbnail: ImageView = root.findViewById(R.id.view_thumbnail)!!
        val title: TextView = root.findViewById(R.id.title)!!
    }
}
