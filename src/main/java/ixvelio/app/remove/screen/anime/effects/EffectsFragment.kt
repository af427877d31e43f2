/*
 * Shows the effects of one category as a two-column grid, driven by the view model shared with the
 * host activity. onCreateView wraps the layout's root in a binding, and onViewCreated sets up the
 * grid and the Epoxy controller. While the view is started, each state emission is mapped to the
 * effects of the category named in the arguments and handed to the controller.
 */
package ixvelio.app.remove.screen.anime.effects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.internal.repeatOnStarted
import databinding.EffectsBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel
import ixvelio.app.remove.R

class EffectsFragment : Fragment(R.layout.fragment_effects) {
    private var binding: EffectsBinding? = null

    private val viewModel: EffectSelectionViewModel by activityViewModel()

    private val controller by lazy { EffectsEpoxyController() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.let {
            // The layout root must be an EpoxyRecyclerView, because it serves as both the
            // binding's list and its root; any other root type throws here.
            EffectsBinding(it as EpoxyRecyclerView, it).also { binding = it }.root
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop holding views after
        // they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(binding)
        with(binding) {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
            controller.setCallback(EffectSelectionCallback(this@EffectsFragment))
            recyclerView.setController(controller)
            recyclerView.setItemSpacingDp(12)
        }
        repeatOnStarted(viewLifecycleOwner) {
            // The category argument is required; without it, the non-null assertion throws when
            // collection starts.
            val category = arguments?.getString("category")!!
            viewModel.state
                .map { state -> state.categories.firstOrNull { it.category == category }?.effects }
                .collectLatest { effects -> controller.setEffects(effects) }
        }
    }
}
