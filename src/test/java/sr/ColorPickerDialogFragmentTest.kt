/*
 * Checks that ColorPickerDialogFragment shows the hex of the colour picked and that Select posts
 * it under "color_picker" with key "color" and then closes. touch lays a view out at 360x40 and
 * sends a single ACTION_DOWN.
 */
package sr

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColorPickerDialogFragmentTest {
    private fun View.touch(x: Float, y: Float) {
        // The view gets a size before the touch, so the position maps onto the palette or the bar.
        layout(0, 0, 360, 40)
        val t = SystemClock.uptimeMillis()
        onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    }

    @Test
    fun answersTheHexOfTheColourSet() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var answer: String? = null
        activity.supportFragmentManager.setFragmentResultListener("color_picker", activity) { _, result ->
            answer = result.getString("color")
        }
        val picker = ColorPickerDialogFragment()
        picker.show(activity.supportFragmentManager, null)
        // Runs the show transaction, so the dialog's binding exists.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = picker.binding!!

        // Red (the palette's left top), at half alpha and full brightness.
        binding.colorPickerView.touch(0f, 0f)
        // x 180 is halfway along the 360-wide bar, giving alpha 7F.
        binding.alphaSlideBar.touch(180f, 10f)
        assertEquals("7FFF0000", binding.selectedColorHex.text.toString())
        binding.select.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("7FFF0000", answer)
        // After Select the dialog is no longer added.
        assertFalse(picker.isAdded)
    }
}
