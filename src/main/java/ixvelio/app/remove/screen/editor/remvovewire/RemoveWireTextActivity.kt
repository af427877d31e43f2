/*
 * Runs the remove-wire and remove-text editor screen. onCreate inflates the layout and looks up
 * each required child view in a fixed order. Only when every lookup succeeds does it build
 * EditorScreenBinding, show the root view and wire the listeners. viewModel.toolName picks the
 * bottom-bar title and the empty-state message. The view model is seeded from the intent extras,
 * setUpEditor launches detection in the view model's scope, and two coroutines observe UI state
 * and collect events while the activity is started.
 */
package ixvelio.app.remove.screen.editor.remvovewire

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.binding.EditorScreenBinding
import app.binding.bottomBar
import app.binding.btnPreview
import app.binding.emptyMessage
import app.binding.removeButton
import app.binding.topAppBar
import app.editor2.BaseEditorActivity
import app.editor2.BaseEditorViewModel
import kotlinx.coroutines.launch
import widgets.EditorTopBarClicksListener
import app.editor2.DismissDialogAction
import listeners.TopBarClickListener
import listeners.TopBarLongClickListener
import app.editor3.CollectEventsCoroutine
import app.editor3.ObserveUiStateCoroutine
import app.editor3.RemoveWireTextViewModel
import app.editor3.MODE_ROD
import app.editor3.clearLoadingText
import app.editor3.detect
import app.editor3.dismissWarningDialog
import app.editor3.onPreviewTouch
import app.editor3.repeatOnStarted
import app.editor3.send
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.customview.EditorTopAppBar
import ixvelio.app.remove.screen.editor.RemoveObjectButton
import views.ViewLookup as ViewFinder

class RemoveWireTextActivity : BaseEditorActivity() {
    /**
     * Assigned only on the success path of onCreate. getBottomBar and TopBarClicks read it, so any
     * call before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var binding: EditorScreenBinding

    /**
     * The saved state handed to the view model is the launching intent's extras, or an empty
     * Bundle when there are none, so toolName comes from whatever the caller put in the intent.
     */
    override val viewModel: RemoveWireTextViewModel by stateViewModel(state = { intent.extras ?: Bundle() })

    /**
     * Reads binding, so the base class may only ask for the bottom bar after onCreate has bound
     * the views.
     */
    override fun getBottomBar(): EditorBottomBar = binding.bottomBar

    override fun getEditorViewModel(): BaseEditorViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the layout's views by hand; a missing view is reported by its resource name
        val view = LayoutInflater.from(this).inflate(R.layout.activity_remove_wire_text, null, false)
        // id is set to each view's ID just before its lookup, so a failed lookup falls through
        // with that ID still held. For example, a missing editor_canvas leaves id as
        // R.id.editor_canvas for the error message.
        var id = R.id.bottom_bar
        val bottomBar = ViewFinder.findChildViewById(R.id.bottom_bar, view) as EditorBottomBar?
        if (bottomBar != null) {
            id = R.id.btnPreview
            val btnPreview = ViewFinder.findChildViewById(R.id.btnPreview, view) as ImageButton?
            if (btnPreview != null) {
                // This is an unchecked cast of the inflated root; if the layout root is not a
                // ConstraintLayout, it throws ClassCastException instead of the missing-view
                // error.
                val root = view as ConstraintLayout
                id = R.id.editor_canvas
                val editorCanvas = ViewFinder.findChildViewById(R.id.editor_canvas, view) as ImageView?
                if (editorCanvas != null) {
                    id = R.id.empty_layout
                    val emptyLayout = ViewFinder.findChildViewById(R.id.empty_layout, view) as LinearLayout?
                    if (emptyLayout != null) {
                        id = R.id.empty_message
                        val emptyMessage = ViewFinder.findChildViewById(R.id.empty_message, view) as TextView?
                        if (emptyMessage != null) {
                            id = R.id.im_origin
                            val imOrigin = ViewFinder.findChildViewById(R.id.im_origin, view) as ImageView?
                            if (imOrigin != null) {
                                id = R.id.mask
                                val mask = ViewFinder.findChildViewById(R.id.mask, view) as ImageView?
                                if (mask != null) {
                                    id = R.id.remove_button
                                    val removeButton =
                                        ViewFinder.findChildViewById(R.id.remove_button, view) as RemoveObjectButton?
                                    if (removeButton != null) {
                                        id = R.id.suggestion_found_message
                                        val suggestionFoundMessage =
                                            ViewFinder.findChildViewById(R.id.suggestion_found_message, view) as TextView?
                                        if (suggestionFoundMessage != null) {
                                            id = R.id.tool_setup
                                            val toolSetup =
                                                ViewFinder.findChildViewById(R.id.tool_setup, view) as LinearLayout?
                                            if (toolSetup != null) {
                                                id = R.id.topAppBar
                                                val topAppBar =
                                                    ViewFinder.findChildViewById(R.id.topAppBar, view) as EditorTopAppBar?
                                                if (topAppBar != null) {
                                                    // The root is passed twice, as the first and fourth
                                                    // constructor arguments.
                                                    binding = EditorScreenBinding(
                                                        root, bottomBar, btnPreview, root, editorCanvas,
                                                        emptyLayout, emptyMessage, imOrigin, mask, removeButton,
                                                        suggestionFoundMessage, toolSetup, topAppBar
                                                    )
                                                    // Runs only after all eleven lookups have succeeded,
                                                    // so the screen is never shown with a partly built
                                                    // binding.
                                                    setContentView(root)

                                                    // Save and back are hidden on this screen, which
                                                    // matches the empty onSaveClicked below.
                                                    binding.topAppBar.setSaveButtonVisible(false)
                                                    binding.topAppBar.setBackButtonVisible(false)
                                                    binding.topAppBar.setOnClicksListener(TopBarClicks())

                                                    // Only a toolName equal to "remove_text" gets the
                                                    // text title; every other value, including null,
                                                    // gets the wire title.
                                                    setupBottomBar(
                                                        binding.bottomBar, if (viewModel.toolName == "remove_text") {
                                                            R.string.service_remove_text_title
                                                        } else {
                                                            R.string.service_remove_wire_title
                                                        }
                                                    )

                                                    // Each tap sends MODE_ROD through send; the button
                                                    // itself keeps no state.
                                                    binding.removeButton.setOnClickListener {
                                                        send(MODE_ROD)
                                                    }

                                                    // The listener returns onPreviewTouch's result,
                                                    // which tells Android whether the touch event was
                                                    // consumed.
                                                    binding.btnPreview.setOnTouchListener { _, event ->
                                                        onPreviewTouch(event)
                                                    }

                                                    // This test is on "remove_wire": only that exact
                                                    // value picks the wire message, and every other
                                                    // value picks the text message.
                                                    binding.emptyMessage.setText(
                                                        if (viewModel.toolName == "remove_wire") {
                                                            getString(R.string.remove_wire_no_object_found)
                                                        } else {
                                                            getString(R.string.remove_text_no_object_found)
                                                        }
                                                    )

                                                    // Kept as two separate repeatOnStarted blocks, so
                                                    // state observation and event collection run as
                                                    // independent coroutines.
                                                    repeatOnStarted {
                                                        ObserveUiStateCoroutine(this@RemoveWireTextActivity)
                                                    }

                                                    repeatOnStarted {
                                                        CollectEventsCoroutine(this@RemoveWireTextActivity)
                                                    }
                                                    // Returning here skips the throw below; that throw
                                                    // is reached only when some lookup returned null.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message.
        val resourceName = view.resources.getResourceName(id)
        // A missing view is fatal to onCreate, so the activity cannot start without every view in
        // the layout.
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * The top bar's listener of kind 1: back closes the warning popup; undo (back to the photo as it
     * came), redo (to the result) and the long press click through TopBarClickListener and
     * TopBarLongClickListener.
     */
    private inner class TopBarClicks : DismissDialogAction(this@RemoveWireTextActivity, 1), EditorTopBarClicksListener {
        /**
         * Back dismisses the warning dialog through the DismissDialogAction base rather than
         * finishing the activity here.
         */
        override fun onBackClicked() = dismissWarningDialog()

        /**
         * A new TopBarClickListener is built on every click, with code 1 for undo and 2 for redo,
         * and invoked with the top bar as its view.
         */
        override fun onUndoClicked() = TopBarClickListener(binding.topAppBar, 1).onClick(binding.topAppBar)

        override fun onUndoLongClicked() {
            TopBarLongClickListener(binding.topAppBar).onLongClick(binding.topAppBar)
        }

        override fun onRedoClicked() = TopBarClickListener(binding.topAppBar, 2).onClick(binding.topAppBar)

        /**
         * Intentionally empty, because the save button is hidden in onCreate.
         */
        override fun onSaveClicked() {}
    }

    override fun setUpEditor() {
        // Detection runs in viewModelScope, so it is cancelled when the view model is cleared, not
        // when the activity stops or is recreated.
        viewModel.viewModelScope.launch {
            viewModel.detect()
        }
    }

    companion object {
        /**
         * A compile-time constant of 0, reachable as RemoveWireTextActivity.DEFAULT_VALUE.
         */
        const val DEFAULT_VALUE = 0
    }
}
