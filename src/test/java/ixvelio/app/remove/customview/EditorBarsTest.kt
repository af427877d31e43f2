/*
 * Tests the editor's custom top and bottom bars, each built with the activity as context and null
 * attributes. The tests check that clicks reach the listeners and that the state setters change
 * the views.
 */
package ixvelio.app.remove.customview

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ixvelio.app.remove.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import widgets.EditorBottomBarCallbacks
import widgets.EditorTopBarClicksListener
import widgets.SaveButtonState

@RunWith(RobolectricTestRunner::class)
class EditorBarsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun topBarSendsItsTapsAndShowsTheSaveLimit() {
        val taps = mutableListOf<String>()
        val bar = EditorTopAppBar(activity, null)
        // The listener records each callback's name, so the order of calls can be compared.
        bar.setOnClicksListener(object : EditorTopBarClicksListener {
            override fun onBackClicked() { taps += "back" }
            override fun onUndoClicked() { taps += "undo" }
            override fun onUndoLongClicked() { taps += "revert" }
            override fun onRedoClicked() { taps += "redo" }
            override fun onSaveClicked() { taps += "save" }
        })
        // Clicks go in the order back, undo, redo, save. The long click on undo comes last, so
        // "revert" ends the list.
        listOf(R.id.imgBack, R.id.btnUndo, R.id.btnRedo, R.id.tvSave).forEach { bar.findViewById<View>(it)!!.performClick() }
        bar.findViewById<View>(R.id.btnUndo)!!.performLongClick()
        assertEquals(listOf("back", "undo", "redo", "save", "revert"), taps)

        // A count of 2 shows as "2", and the LIMIT state makes save_premium visible.
        bar.setSaveCount(2)
        bar.setSaveButtonState(SaveButtonState.LIMIT)
        assertEquals("2", bar.findViewById<TextView>(R.id.save_counter)!!.text.toString())
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.save_premium)!!.visibility)
        // A null count hides the counter as GONE.
        bar.setSaveCount(null)
        assertEquals(View.GONE, bar.findViewById<View>(R.id.save_counter)!!.visibility)
    }

    @Test
    fun bottomBarSendsDoneUntilItIsDisabled() {
        var done = 0
        val bar = EditorBottomBar(activity, null)
        bar.setCallbacks(object : EditorBottomBarCallbacks {
            override fun onCloseClicked() {}
            override fun onDoneClicked() { done++ }
        })
        // Only this click is made, before disabling, so done ends at 1.
        bar.findViewById<View>(R.id.done)!!.performClick()
        bar.setButtonDoneEnabled(false)
        assertFalse(bar.findViewById<View>(R.id.done)!!.isEnabled)
        assertEquals(1, done)
    }
}
