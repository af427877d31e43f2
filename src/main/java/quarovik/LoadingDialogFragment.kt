/*
 * Shows an untitled loading dialog that the user cannot cancel, with a title taken from its
 * arguments, and dismisses itself about three seconds after its view starts.
 */
package quarovik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import databinding.LoadingDialogBinding
import ixvelio.app.remove.R

class LoadingDialogFragment : DialogFragment() {

    private val binding by lazy { LoadingDialogBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoadingDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Blocks back presses and outside taps, so only dismissAfterDelay or the caller closes it.
        isCancelable = false
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so clearing the flag here leaves the screen behind
        // undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the key are missing, the title is empty.
        binding.title.setText(arguments?.getString("bundle_title") ?: "")
        // The delay starts only once the view lifecycle reaches STARTED and is cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            dismissAfterDelay()
        }
    }
}
