/*
 * A full-screen dialog for editing a piece of text and its style. show puts the text and
 * TextStyleBuilder into the fragment's properties and keeps the callback as a plain field.
 * onCreateView binds the views, and onViewCreated fills the editor from those properties and wires
 * up the slider and the Done button. Picking a swatch or a color from the picker recolors the
 * EditText. Done builds a new TextStyleBuilder from the slider and the EditText's current color,
 * passes it with the text to the callback and dismisses. The callback is not kept in arguments, so
 * a fragment the system recreates has a null listener, and Done then only closes the dialog.
 */
package ixvelio.app.remove.screen.photoeditor.text.input

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import sr.ColorPickerDialogFragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import databinding.DialogFragmentTextEditorBinding
import delegates.ArgumentProperty
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import views.ViewBinder

class TextInputDialogFragment : DialogFragment(), TextColorEpoxyController.Callbacks {
    lateinit var binding: DialogFragmentTextEditorBinding
    /**
     * Built on first access in setupUI with the fixed generateColors list, and with this fragment
     * registered as its callbacks.
     */
    private val colorEpoxyController by lazy {
        TextColorEpoxyController().also {
            it.setColors(generateColors())
            it.setCallbacks(this)
        }
    }
    private var listener: ((String, TextStyleBuilder) -> Unit)? = null
    private var textValue by ArgumentProperty(key = "text_value", default = "")
    private var textItem by ArgumentProperty(key = "text_style", default = TextStyleBuilder("text_item"))

    companion object {
        /** The Done button (DispatchClickListener 23). */
        @JvmStatic
        fun onDoneClick(fragment: TextInputDialogFragment, view: View) = fragment.onDoneClick(view)

        /** The size slider of [fragment] moved (SliderChangeListener's kind 4). */
        @JvmStatic
        fun onSliderChanged(fragment: TextInputDialogFragment, slider: Slider, value: Float, fromUser: Boolean) =
            fragment.onSliderChanged(slider, value, fromUser)

        fun show(
            text: String,
            item: TextStyleBuilder,
            fragmentManager: FragmentManager,
            callback: (String, TextStyleBuilder) -> Unit
        ) {
            // The listener is set directly on the new instance, so it lives only as long as this
            // object.
            val dialog = TextInputDialogFragment().apply {
                this.textValue = text
                this.textItem = item
                this.listener = callback
            }
            dialog.show(fragmentManager, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_fragment_text_editor, container, false)
        // Bind the child views, reporting the first one that is missing
        var missingId = R.id.bottom_view
        if ((ViewBinder.findChildViewById(R.id.bottom_view, view) as LinearLayout?) != null) {
            missingId = R.id.btn_done
            val btnDone = ViewBinder.findChildViewById(R.id.btn_done, view) as TextView?
            if (btnDone != null) {
                missingId = R.id.container_color
                if ((ViewBinder.findChildViewById(R.id.container_color, view) as LinearLayout?) != null) {
                    missingId = R.id.edt_text
                    val edtText = ViewBinder.findChildViewById(R.id.edt_text, view) as EditText?
                    if (edtText != null) {
                        missingId = R.id.rv_color
                        val rvColor = ViewBinder.findChildViewById(R.id.rv_color, view) as EpoxyRecyclerView?
                        if (rvColor != null) {
                            missingId = R.id.slider_text_size
                            val sliderTextSize = ViewBinder.findChildViewById(R.id.slider_text_size, view) as Slider?
                            if (sliderTextSize != null) {
                                // The cast requires the layout root to be a ConstraintLayout,
                                // otherwise it throws ClassCastException.
                                binding = DialogFragmentTextEditorBinding(
                                    view as ConstraintLayout,
                                    btnDone,
                                    edtText,
                                    rvColor,
                                    sliderTextSize
                                )

                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen and clears the default window background;
        // window!! throws if the dialog has no window.
        dialog?.let {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            it.window!!.setLayout(width, height)
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        setupEvent()
    }

    private fun setupUI() {
        with(binding) {
            // Slider requires its value to fall within its range and step, so a stored size
            // outside the range makes the slider throw.
            sliderTextSize.value = textItem.size
            edtText.apply {
                setText(textValue)
                // TextView.setTextSize(float) takes scaled pixels, so the stored size is treated
                // as sp both here and in onSliderChanged.
                setTextSize(textItem.size)
                setTextColor(textItem.color)
            }
            rvColor.apply {
                setController(colorEpoxyController)
                setItemSpacingDp(8)
            }
        }
    }

    private fun setupEvent() {
        with(binding) {
            btnDone.setOnClickListener {
                onDoneClick(it)
            }
            sliderTextSize.addOnChangeListener { slider, value, fromUser ->
                onSliderChanged(slider, value, fromUser)
            }
        }
    }

    /**
     * This only previews the size; the value actually returned is read from the slider again in
     * buildTextItem.
     */
    private fun onSliderChanged(slider: Slider, value: Float, fromUser: Boolean) {
        binding.edtText.apply {
            setTextSize(value)
        }
    }

    private fun onDoneClick(view: View) {
        // The text and style are delivered before dismissing, and dismissAllowingStateLoss lets
        // the dialog close even after its state has been saved.
        listener?.invoke(binding.edtText.text.toString(), buildTextItem())
        dismissAllowingStateLoss()
    }

    /**
     * The color is read back from the EditText, so whichever swatch or picker choice came last
     * wins. The id, typeface, background, shadow and letter spacing are copied unchanged from the
     * incoming item.
     */
    private fun buildTextItem() = with(binding) {
        TextStyleBuilder(
            id = textItem.id,
            size = sliderTextSize.value,
            color = edtText.currentTextColor,
            typefaceStyle = textItem.typefaceStyle,
            backgroundColor = textItem.backgroundColor,
            shadowRadius = textItem.shadowRadius,
            shadowColor = textItem.shadowColor,
            letterSpacing = textItem.letterSpacing
        )
    }

    override fun onColorItemSelected(color: String) {
        updateTextColor(color)
    }

    override fun onColorPickerItemClicked() {
        // Registering again for the same key replaces the earlier listener, so repeated clicks do
        // not stack handlers. Because it is tied to viewLifecycleOwner, the listener is removed
        // when the view is destroyed.
        childFragmentManager.setFragmentResultListener(
            "color_picker",
            viewLifecycleOwner
        ) { _, bundle ->
            val color = bundle.getString("color")
            color?.let {
                // The picker's string has a '#' prepended before use, so "FF0000" becomes
                // "#FF0000", both for highlighting the swatch and for parsing.
                val c = "#$it"
                colorEpoxyController.setSelectedItem(c)
                updateTextColor(c)
            }
        }
        val colorPickerDialog = ColorPickerDialogFragment()
        colorPickerDialog.show(childFragmentManager, null)
    }

    /**
     * Unlike the item view's parseColor there is no fallback here: an unparseable string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private fun updateTextColor(color: String) {
        val c = Color.parseColor(color)
        binding.edtText.setTextColor(c)
    }
}

/**
 * Returns a new list of 20 "#RRGGBB" strings on each call, starting with black and then white.
 */
internal fun generateColors(): List<String> {
    return mutableListOf<String>().apply {
        add("#000000")
        add("#FFFFFF")

        add("#967BB6")
        add("#9B4F96")
        add("#DA70D6")
        add("#FFC0CB")
        add("#FFDAB9")

        add("#FF7F50")
        add("#FFA07A")
        add("#FFD700")
        add("#FFFF00")
        add("#7FFF00")
        add("#00FF00")
        add("#008000")
        add("#008080")
        add("#0000FF")
        add("#4B0082")
        add("#DDA0DD")
        add("#FF0000")
        add("#5E17EB")
    }

}
