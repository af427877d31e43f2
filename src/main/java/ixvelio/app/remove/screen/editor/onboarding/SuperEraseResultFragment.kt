package ixvelio.app.remove.screen.editor.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.facebook.internal.collectWhileStarted
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.picker.PermissionHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.result.ClickListener
import ui.result.ComparisonState
import ui.result.ComparisonViewModel
import ui.result.ResultCollector
import ui.result.SuperEraseResultFragmentArgs

/** The views of the Super Erase result page. */
class SuperEraseResultBinding(root: View) {
    @JvmField val beforeImageView: ImageView = root.findViewById(R.id.beforeImageView)!!
    @JvmField val afterImageView: ImageView = root.findViewById(R.id.afterImageView)!!
    @JvmField val close: View = root.findViewById(R.id.btnClose)!!
    @JvmField val newPhoto: View = root.findViewById(R.id.btnNewPhoto)!!
    @JvmField val save: View = root.findViewById(R.id.btnSave)!!
}

/**
 * The Super Erase result page: the photo before and after the result its "index" argument
 * names; save puts the after image in the gallery and says so, new photo opens the picker for
 * remove objects, close ends the screen.
 */
class SuperEraseResultFragment : Fragment(R.layout.fragment_super_erase_result) {
    private val args by navArgs<SuperEraseResultFragmentArgs>()

    @JvmField val viewModel: Lazy<ComparisonViewModel> = viewModel(parameters = { parametersOf(args.index) })

    lateinit var binding: SuperEraseResultBinding
        private set

    @JvmField var permissionHelper: PermissionHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SuperEraseResultBinding(view)
        permissionHelper = PermissionHelper(requireActivity())
        binding.close.setOnClickListener(ClickListener(this, 0))
        binding.newPhoto.setOnClickListener(ClickListener(this, 1))
        binding.save.setOnClickListener(ClickListener(this, 2))
        @Suppress("UNCHECKED_CAST")
        collectWhileStarted(viewModel.value.uiState, viewLifecycleOwner, ResultCollector(this, null) as suspend (ComparisonState) -> Unit)
    }

    /** Access granted: the after image goes to the gallery. */
    fun saveResult() = viewModel.value.save()

    companion object {
        /** The index of a run's first result. */
        const val initialIndex = 0
    }
}
