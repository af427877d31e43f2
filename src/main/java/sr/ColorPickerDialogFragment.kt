/*
 * Shows a colour-picking dialog in which a picker view and its alpha and brightness bars are
 * linked to each other. It previews the current colour as a swatch and as hex text, then returns
 * the chosen colour through the fragment result API. onCreateView binds the inflated layout by
 * hand, and onViewCreated relies on that binding already being set. Cancelling logs an analytics
 * event, while selecting sends the hex string under the "color_picker" key and dismisses.
 */
package sr

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.imageview.ShapeableImageView
import analytics.Analytics
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBindings
import app.binding.DialogFragmentColorPickerBinding
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.colorpicker.AlphaSlideBar
import ixvelio.app.remove.screen.colorpicker.BrightnessSlideBar
import ixvelio.app.remove.screen.colorpicker.ColorPickerView

/**
 * setFragmentResult sends results to the parent fragment manager, so a listener must register for
 * "color_picker" there.
 */
class ColorPickerDialogFragment: DialogFragment() {

    /**
     * Set only when onCreateView has found all seven child views. When one is missing, that method
     * throws before assigning it.
     */
    var binding: DialogFragmentColorPickerBinding? = null

    /**
     * Runs on a back press and on the cancel button below, but not on dismiss(), so choosing a
     * colour logs no close event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val bundle = Bundle()
        Analytics.getInstance().logEvent("REMOVEBG_EDITBG_COLOR_PICKER_CLOSE", bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_fragment_color_picker, container, false)
        // Binds each required child view; the first one missing is reported by its ID
        var id = R.id.alpha_slide_bar
        // The cast to a nullable type turns a missing view into null. A view of the wrong type
        // still throws ClassCastException.
        val alphaSlideBar = ViewBindings.findChildViewById<View>(view, R.id.alpha_slide_bar) as AlphaSlideBar?
        if (alphaSlideBar != null) {
            // id is advanced before each lookup, so when a lookup returns null, id still names
            // that view for the error below.
            id = R.id.brightness_slide_bar
            val brightnessSlideBar = ViewBindings.findChildViewById<View>(view, R.id.brightness_slide_bar) as BrightnessSlideBar?
            if (brightnessSlideBar != null) {
                id = R.id.cancel
                val cancel = ViewBindings.findChildViewById<View>(view, R.id.cancel) as TextView?
                if (cancel != null) {
                    id = R.id.color_picker_view
                    val colorPickerView = ViewBindings.findChildViewById<View>(view, R.id.color_picker_view) as ColorPickerView?
                    if (colorPickerView != null) {
                        id = R.id.select
                        val select = ViewBindings.findChildViewById<View>(view, R.id.select) as TextView?
                        if (select != null) {
                            id = R.id.selected_color
                            val selectedColor =
                                ViewBindings.findChildViewById<View>(view, R.id.selected_color) as ShapeableImageView?
                            if (selectedColor != null) {
                                id = R.id.selected_color_hex
                                val selectedColorHex = ViewBindings.findChildViewById<View>(view, R.id.selected_color_hex) as TextView?
                                if (selectedColorHex != null) {
                                    // If the layout's root is not a ConstraintLayout, this cast
                                    // throws ClassCastException.
                                    val root = view as ConstraintLayout
                                    binding = DialogFragmentColorPickerBinding(
                                        root,
                                        alphaSlideBar,
                                        brightnessSlideBar,
                                        cancel,
                                        colorPickerView,
                                        select,
                                        selectedColor,
                                        selectedColorHex
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if select is missing, id was last
        // set to R.id.select, so the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-null here because onCreateView either assigned binding or threw.
        val binding = binding!!

        val colorPickerView = binding.colorPickerView
        val alphaSlideBar = binding.alphaSlideBar
        // Both links are set before refresh is called, so each bar refreshes with its picker view
        // already attached.
        colorPickerView.alphaSlideBar = alphaSlideBar
        alphaSlideBar.colorPickerView = colorPickerView
        alphaSlideBar.refresh()

        val brightnessSlideBar = binding.brightnessSlideBar
        colorPickerView.brightnessSlideBar = brightnessSlideBar
        brightnessSlideBar.colorPickerView = colorPickerView
        brightnessSlideBar.refresh()

        // Each colour reported updates the swatch and the hex label together. For example, opaque
        // red 0xFFFF0000 is shown as FFFF0000.
        colorPickerView.setColorPickerViewListener { color ->
            binding.selectedColor.setImageDrawable(ColorDrawable(color))
            binding.selectedColorHex.text = hex(color)
        }
        // Cancel closes the dialog as a back press does; select answers the colour's hex
        // (AARRGGBB, without '#') under "color" and closes it.
        binding.cancel.setOnClickListener { dialog?.cancel() }
        binding.select.setOnClickListener {
            // Reads colorPickerView.color at click time rather than the last value seen by the
            // listener.
            setFragmentResult("color_picker", bundleOf("color" to hex(colorPickerView.color)))
            dismiss()
        }
    }

    /**
     * %08X pads to eight uppercase digits and prints a negative Int as its unsigned bits. So
     * 0xFF00FF00 gives FF00FF00, and 0 gives 00000000.
     */
    private fun hex(color: Int) = String.format("%08X", color)

    companion object {
        // @JvmField exposes this value to Java as a static int field.
        @JvmField
        val defaultValue = 0
    }
}
