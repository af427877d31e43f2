/*
 * Shows a non-cancelable centred error popup whose icon and texts depend on errorType, which the
 * caller sets before the view is created. onCreate picks the style, onCreateView returns the
 * lazily inflated layout, and onViewCreated fills in the texts and wires the single button.
 */
package app.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ApiErrorBinding
import app.ui.listeners.DispatchClickListener
import ixvelio.app.remove.R

class ApiErrorDialog : DialogFragment() {

    /**
     * Read only in onViewCreated, so a change made after the view exists has no effect. INTERNET
     * keeps the layout's own icon and texts, and API swaps in the server error ones.
     */
    var errorType: ImagePickerListener = ImagePickerListener.INTERNET
    private val binding by lazy { ApiErrorBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CenterDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_rounded_action_sheet)
        isCancelable = false
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (errorType == ImagePickerListener.API) {
            binding.imgIcon.setImageResource(R.drawable.ic_server_error)
            binding.tvTitle.text = getString(R.string.popup_error_unknown_title)
            binding.tvDesc.text = getString(R.string.popup_error_unknown_body)
        }
        binding.tvDefault.setOnClickListener(DispatchClickListener(this, 15))
    }
}
