/*
 * Shows a full-screen dialog where the user types text and picks a style from a short horizontal
 * list or a four-column grid of all styles. The six buttons and both lists send clicks to
 * EditorClickHandler, which calls back into applyStyle and setAlignment here. applyStyle and
 * onViewCreated push the chosen TextItem onto the edit text, its hint colour and the dialog
 * window. closeKeyboard disables the edit text and launches ShowAllStylesCoroutine, which swaps
 * the bottom panels, so the field stays disabled until the close button enables it again.
 */
package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.graphics.ColorUtils
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import databinding.DialogFragmentAddTextBinding

import app.billing.ui.AppHelpers

import kotlinx.coroutines.launch

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback
import ixvelio.app.remove.screen.skywizard.SkySliderListener
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem

import textstyle.applyFont
import textstyle.applyTextItem

import viewext.onClick

import delegates.argument

import java.util.Locale

class AddTextDialogFragment : DialogFragment() {

    lateinit var binding: DialogFragmentAddTextBinding

    /**
     * Built on first use from textStyleItems(). The default of selectedStyle takes its first
     * element, so this list must not be empty.
     */
    private val styleItems: List<TextItem> by lazy { textStyleItems() }

    private val styleController by lazy { AddTextController() }

    private val allStylesController by lazy { AddTextAllStyleController() }

    // ------------------------------------------------------------------- //
    // Delegate properties
    // ------------------------------------------------------------------- //
    private var openAllStyle by argument(false, "open_all_style")

    /**
     * Defaults to the first style with empty text and size 40, under the key "text_style".
     * applyStyle replaces it, and the done click copies it into the result.
     */
    var selectedStyle: TextItem by argument(
        styleItems.first().copy(text = "", textSize = 40f),
        "text_style",
    )

    val editText: EditText get() = binding.edtText
    /**
     * Same view as editText, exposed under a second name.
     */
    val textView: EditText get() = editText

    override fun getTheme(): Int = R.style.Theme_SnapBG_TransparentStatusBar

    // ------------------------------------------------------------------- //
    // Logic
    // ------------------------------------------------------------------- //

    fun applyStyle(style: TextItem) {
        // Stored first so selectedStyle matches the id that both lists highlight, and the done
        // click copies the style last shown.
        selectedStyle = style
        styleController.setSelectedId(selectedStyle.id)
        allStylesController.setSelectedId(selectedStyle.id)
        // Apply all caps
        if (style.allCaps) {
            // Converts only text already typed, using Locale.ROOT so the result does not depend on
            // the device language. A later style without allCaps does not restore lower case.
            editText.setText(editText.text.toString().uppercase(Locale.ROOT))
        }
        // Apply text color
        val textColor = style.textColor
        editText.setTextColor(textColor)
        // The hint uses the same colour at alpha 85 of 255, about a third opaque.
        editText.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 85))
        // Apply font
        editText.applyFont(style.font, style.textStyle)
        // Apply character spacing
        editText.letterSpacing = style.characterSpacing
        // Apply background
        setWindowBackground(style.backgroundColor)

    }

    fun setAlignment(gravity: Int) {
        editText.gravity = gravity
        // Keeps only the relative start/end bits. Gravity.START passes unchanged, while
        // Gravity.CENTER leaves CENTER_HORIZONTAL, which matches neither start nor end.
        val realGravity = gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
        binding.gravityStart.isSelected = realGravity == Gravity.START

        // Compared unmasked, so only the exact Gravity.CENTER value selects this button.
        binding.gravityCenter.isSelected = gravity == Gravity.CENTER
        // Absolute RIGHT is accepted too, so a style stored with RIGHT still highlights the end
        // button.
        binding.gravityEnd.isSelected = realGravity == Gravity.END || realGravity == Gravity.RIGHT
        // Moves the cursor to the end of the text after the gravity change.
        editText.setSelection(editText.length())
    }

    fun closeKeyboard() {
        AppHelpers.hideKeyboard(editText)
        editText.clearFocus()
        // Disabled so the field cannot take focus again until the close button re-enables it.
        editText.isEnabled = false
        // The panel swap runs in lifecycleScope, so it is cancelled if the fragment is destroyed
        // during its delay.
        lifecycleScope.launch {
            ShowAllStylesCoroutine(this@AddTextDialogFragment).run()
        }
    }

    /** Closes the keyboard and shows the full style list. */
    fun showAll() = closeKeyboard()

    fun setWindowBackground(color: Int) {
        // Setting alpha 200 scales the colour's own alpha by 200/255, which leaves the window
        // partly see-through. This needs the dialog to exist; it is called from onStart,
        // onViewCreated and applyStyle.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(color).apply { alpha = 200 })
    }

    // ------------------------------------------------------------------- //
    // Lifecycle
    // ------------------------------------------------------------------- //

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent, because the dialog window hosts the root view.
        binding = DialogFragmentAddTextBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Stretches the dialog window to the whole screen each time the fragment starts, then
            // reapplies the selected style's background.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowBackground(selectedStyle.backgroundColor)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Positions 0 to 5 tell EditorClickHandler which button was clicked: cancel, done, close,
        // center, start and end.
        binding.tvCancel.onClick(EditorClickHandler(0, this))
        binding.tvDone.onClick(EditorClickHandler(1, this))
        binding.btnClose.onClick(EditorClickHandler(2, this))
        binding.gravityCenter.onClick(EditorClickHandler(3, this))
        binding.gravityStart.onClick(EditorClickHandler(4, this))
        binding.gravityEnd.onClick(EditorClickHandler(5, this))

        // Slider
        binding.sliderTextSize.run {
            // Slider values are applied as pixels, not sp. The done click reads the same value
            // back as the result's textSize.
            addOnChangeListener { _, value, _ -> editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
            addOnSliderTouchListener(SkySliderListener(2))
        }

        // EditText
        editText.setOnFocusChangeListener { _, focus ->
            if (!focus && isAdded) {
                // The isAdded check skips closing when focus is lost after the fragment has been
                // removed.
                closeKeyboard()
            }
        }
        editText.doOnTextChanged { _, _, _, _ -> }

        // Style selection
// Short style list
        binding.rcvStylesShort.setItemSpacingDp(8)
        // The short list shows at most the first 9 styles. With 12 styles it gets indices 0 to 8;
        // with 5 it gets all 5.
        styleController.setItems(styleItems.subList(0, 9.coerceAtMost(styleItems.size)))
        styleController.setSelectedId(selectedStyle.id)
        // Picks from the short list use position 6 and picks from the full grid use position 7.
        // Both apply the style and differ only in the event they log.
        styleController.setCallbacks(EditorClickHandler(6, this))
        styleController.setSeeAllCallback(NavigationActionCallback(this, 13))
        binding.rcvStylesShort.setController(styleController)

// Expanded style list
        binding.rcvStyles.setItemSpacingDp(8)
        binding.rcvStyles.setLayoutManager(GridLayoutManager(requireContext(), 4))
        allStylesController.setItems(styleItems)
        allStylesController.setSelectedId(selectedStyle.id)
        allStylesController.setCallbacks(EditorClickHandler(7, this))
        binding.rcvStyles.setController(allStylesController)

// Apply selected text style
        editText.applyTextItem(selectedStyle)
        val textColor = selectedStyle.textColor
        editText.setTextColor(textColor)
        editText.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 85))
        // Widens the slider range to include the style's size before value is assigned, since a
        // Material slider rejects a value outside valueFrom..valueTo. For example, size 120 with
        // valueTo 100 raises valueTo to 120.
        if (selectedStyle.textSize > binding.sliderTextSize.valueTo) {
            binding.sliderTextSize.valueTo = selectedStyle.textSize
        } else if (selectedStyle.textSize < binding.sliderTextSize.valueFrom) {
            binding.sliderTextSize.valueFrom = selectedStyle.textSize
        }
        binding.sliderTextSize.value = selectedStyle.textSize
        setAlignment(selectedStyle.gravity)
        setWindowBackground(selectedStyle.backgroundColor)

        // With open_all_style set, the dialog opens on the style grid with the field disabled.
        // Otherwise StartEditingCoroutine runs.
        if (openAllStyle) {
            closeKeyboard()
        } else {
            lifecycleScope.launch {
                StartEditingCoroutine(this@AddTextDialogFragment).run()
            }
        }
        Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_LAUNCH", Bundle())
    }

    companion object
}
