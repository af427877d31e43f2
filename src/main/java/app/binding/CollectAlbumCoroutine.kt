package app.binding

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * The views of fragment_template_category (the template category page): back, the title in the
 * toolbar and the template grid. [kind] is the merged binding's variant, 4 for this page.
 */
class CollectAlbumCoroutine(
    private val root: LinearLayout,
    val ibBack: ImageButton,
    val rcvList: EpoxyRecyclerView,
    val toolbar: Toolbar,
    val tvTitle: TextView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): LinearLayout = root
}
