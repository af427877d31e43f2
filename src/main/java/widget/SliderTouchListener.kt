package widget

import com.google.android.material.slider.Slider
import ixvelio.app.remove.screen.photoeditor.EditorActivity

/** The photo editor's filter slider: letting go records the filter at its new intensity in the history. */
class SliderTouchListener(val editor: EditorActivity, val kind: Int) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {}

    override fun onStopTrackingTouch(slider: Slider) {
        editor.onFilterSelected(editor.editorToolMenu.menuFilter.filter)
    }
}
