/*
 * Presents a non-cancelable centred popup with two buttons. Each button hands the fragment and its
 * own index, 0 for cancel and 1 for try now, to a ChoiceClickListener. The style set in onCreate
 * must come before the dialog is built, and the view is the lazily inflated binding root.
 */
package app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ChoiceBinding
import ixvelio.app.remove.R

class ChoiceDialog : DialogFragment() {

    @JvmField var callback: (() -> Any)? = null
    private val binding by lazy { ChoiceBinding.inflate(layoutInflater) }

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
        // With isCancelable false, back presses and outside touches leave the dialog open.
        isCancelable = false
        val view = binding.root
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvCancel.setOnClickListener(ChoiceClickListener(this, 0))
        binding.tvTryNow.setOnClickListener(ChoiceClickListener(this, 1))
    }
}
