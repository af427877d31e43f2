/*
 * Checks the text input dialog and the text style page, both hosted on a plain AppCompatActivity.
 * Each dialog test opens the dialog on the text "Hi" with a starting style, and the dialog's
 * callback stores whatever it hands back in answer. The tests change the text field, the size
 * slider and the colour through the dialog's binding, then press Done or answer the colour picker.
 * Pending main-looper work is run after a fragment is shown, dismissed or sent a result.
 */
package ixvelio.app.remove.screen.photoeditor

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import ixvelio.app.remove.screen.photoeditor.text.input.TextColorItemView
import ixvelio.app.remove.screen.photoeditor.text.input.TextInputDialogFragment
import ixvelio.app.remove.screen.photoeditor.text.pager.TextItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sr.ColorPickerDialogFragment

/** The text layer's input dialog: text, size and colour, handed back on Done. */
@RunWith(RobolectricTestRunner::class)
class TextInputDialogTest {
    /**
     * setup() takes the activity through create, start and resume, so fragments can be added to
     * it.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Stays null until the dialog calls back with the text and the style.
     */
    private var answer: Pair<String, TextStyleBuilder>? = null

    private fun open(): TextInputDialogFragment {
        // The starting style has size 24 and typefaceStyle 1, so the test can see which fields
        // Done changes and which it keeps.
        TextInputDialogFragment.show("Hi", TextStyleBuilder("title", size = 24f, typefaceStyle = 1), activity.supportFragmentManager) { text, style ->
            answer = text to style
        }
        idle()
        // single() fails if the show call added no dialog or more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<TextInputDialogFragment>().single()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The colour list is measured 2000 wide, so enough swatches are laid out to include the one
     * wanted. A list that has not been laid out has no children.
     */
    private fun TextInputDialogFragment.swatches(): List<View> = binding.rvColor.run {
        measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 2000, 200)
        (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun doneHandsBackTheTextWithTheSizeAndColourChosen() {
        val dialog = open()
        assertEquals("Hi", dialog.binding.edtText.text.toString())
        dialog.binding.edtText.setText("Hello")
        dialog.binding.sliderTextSize.value = 40f
        // The custom colour button, then black, white, then the first colour of the list.
        dialog.swatches().filterIsInstance<TextColorItemView>().first { it.color == "#967BB6" }.performClick()
        dialog.binding.btnDone.performClick()
        idle()

        assertEquals("Hello", answer!!.first)
        // Comparing the whole builder shows that the name and typefaceStyle were kept, the size
        // followed the slider, and the colour followed the tapped swatch.
        assertEquals(TextStyleBuilder("title", 40f, Color.parseColor("#967BB6"), typefaceStyle = 1), answer!!.second)
        // Done also removes the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theCustomColourComesFromTheColourPicker() {
        val dialog = open()
        // The only swatch that is not a TextColorItemView is the custom colour button.
        dialog.swatches().first { it !is TextColorItemView }.performClick()
        idle()
        assertEquals(1, dialog.childFragmentManager.fragments.filterIsInstance<ColorPickerDialogFragment>().size)
        // Delivers a result under the "color_picker" key, as the picker would. The colour is a hex
        // string without '#', and the dialog applies it to the text field.
        dialog.childFragmentManager.setFragmentResult("color_picker", bundleOf("color" to "FF00C853"))
        idle()
        // parseColor needs the '#', so the check adds it to the same eight digits.
        assertEquals(Color.parseColor("#FF00C853"), dialog.binding.edtText.currentTextColor)
    }

    @Test
    fun theStylePageShowsTheStylesItWasGivenAndHandsOnTheOneTapped() {
        var picked: TextStyleBuilder? = null
        val styles = listOf(TextStyleBuilder("plain"), TextStyleBuilder("bold", typefaceStyle = 1))
        // The host fills the page before its view exists.
        val page = TextItemFragment().apply { items = styles; callbacks = { picked = it } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        val grid = page.binding.recycler.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 1000)
        }
        // One grid child per style given.
        assertEquals(2, grid.childCount)
        grid.getChildAt(1).performClick()
        assertEquals(styles[1], picked)
    }
}
