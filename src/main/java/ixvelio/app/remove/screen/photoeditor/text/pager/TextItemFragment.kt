package ixvelio.app.remove.screen.photoeditor.text.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import databinding.FragmentTextItemBinding
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

class TextItemFragment : Fragment() {

    /**
     * Only set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTextItemBinding

    /**
     * Created once per fragment, so the same controller is reattached if the view is recreated. Its
     * clicks go to [callbacks] as they stand at the time.
     */
    val controller by lazy { NavigationActionCallback(this, 3)() as TextItemEpoxyController }

    var callbacks: ((TextStyleBuilder) -> Unit)? = null
    var items: List<TextStyleBuilder>? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        binding = FragmentTextItemBinding.inflate(inflater, parent)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Five columns, matching the controller's totalSpanCount / 5 span size, gives five items
        // per row.
        binding.recycler.layoutManager = GridLayoutManager(binding.recycler.context, 5)
        binding.recycler.setController(controller)
        items?.let { controller.items = it }
    }
}
