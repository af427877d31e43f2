/*
 * Shows a spinning loading popup over an undimmed screen, optionally with status lines read from a
 * string list argument under dialog_title. With two or more lines, a coroutine bound to the view's
 * lifecycle swaps the text every 1.5 seconds and stops when the view is destroyed. Whether the
 * dialog can be cancelled comes from the cancelable argument, which defaults to false.
 */
package app.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.binding.LoadingBinding
import delegates.argument
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ixvelio.app.remove.R
import utils.loadingAnimation

class LoadingDialog : DialogFragment() {

    companion object

    private var dialogTitle: String by argument("", "dialog_title")

    private var canDismiss: Boolean by argument(false, "cancelable")

    private val binding by lazy { LoadingBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoadingDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isCancelable = canDismiss
        val view = binding.root
        return view
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window is showing, so the content behind it stays
        // undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = arguments?.getStringArrayList("dialog_title") ?: emptyList()
        // An empty or missing list hides the text view and leaves only the spinner.
        binding.vContent.isVisible = titles.isNotEmpty()
        binding.vContent.text = titles.firstOrNull() ?: ""

        if (titles.size > 1) {
            // Cycle through the titles every 1.5 seconds, wrapping to the first
            viewLifecycleOwner.lifecycleScope
                .launch {
                    if (!isActive) return@launch
                    delay(1500L)
                    while (true) {
                        val current = binding.vContent.text.toString()

                        // The next title is found by looking up the shown text in the list, so
                        // with titles A, B, C the text goes A, B, C, A. indexOf returns the first
                        // match, so a repeated title, as in A, B, A, cycles only between A and B.
                        val nextItem =
                            if (titles.indexOf(current) < titles.size - 1) {
                                titles[titles.indexOf(current) + 1]
                            } else {
                                titles.first()
                            }

                        binding.vContent.text = nextItem

                        if (!isActive) return@launch
                        delay(1500L)
                    }
                }
        }

        binding.imgLoading.startAnimation(loadingAnimation())
    }
}
