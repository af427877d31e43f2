package customsize

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/**
 * Asks the width and height of a custom canvas. OK answers on the parent fragment manager under
 * "CustomSizeDialogFragment" with "width" and "height" (1..4096 px, 1080 when left empty).
 */
class CustomSizeDialogFragment : DialogFragment() {
    /** Where the dialog was opened from, such as "TEMPLATE". */
    var source: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.getString("source")?.let { source = it }
        val context = requireContext()
        val fields = listOf(R.string.snapbg_width, R.string.snapbg_height).map { hint ->
            EditText(context).apply { setHint(hint); inputType = InputType.TYPE_CLASS_NUMBER }
        }
        val form = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; fields.forEach(::addView) }
        return AlertDialog.Builder(context)
            .setTitle(R.string.snapbg_custom_size)
            .setView(form)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val (w, h) = fields.map { (it.text.toString().toIntOrNull() ?: 1080).coerceIn(1, 4096) }
                parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf("width" to w, "height" to h, "source" to source))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("source", source)
    }

    companion object {
        const val RESULT_KEY = "CustomSizeDialogFragment"
    }
}
