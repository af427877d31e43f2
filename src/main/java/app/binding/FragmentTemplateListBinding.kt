/*
 * Wraps an inflated fragment_template_list root and finds its back button and both lists by id
 * when constructed.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.remove.R

/** The views of fragment_template_list: back, the category chips and the template grid. */
class FragmentTemplateListBinding(private val root: View) : ViewBinding {
    /**
     * Found while the binding is being built; !! throws NullPointerException at once if the layout
     * lacks the id.
     */
    val ibBack: ImageButton = root.findViewById(R.id.ibBack)!!
    val rcvCategory: EpoxyRecyclerView = root.findViewById(R.id.rcvCategory)!!
    val rcvList: EpoxyRecyclerView = root.findViewById(R.id.rcvList)!!

    override fun getRoot(): View = root

    companion object {
        /**
         * parent and attach go straight to LayoutInflater.inflate. With attach true, the returned
         * view is parent itself rather than the layout's root, and getRoot then returns parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentTemplateListBinding(inflater.inflate(R.layout.fragment_template_list, parent, attach))
    }
}
