package ixvelio.app.remove.screen.editor

import app.ui.listeners.DispatchClickListener
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.EditorBinding
import app.editor2.BaseActivity
import app.remove.ui.BrushTypeHandler
import app.remove.ui.DrawModeHandler
import app.remove.ui.RemoveObjectClickListener
import app.remove.ui.SuperEraseClickHandler
import app.remove.ui.RemoveObjectViewModel
import app.remove.ui.RevertDialogAction
import app.remove.ui.SaveQuality
import app.remove.ui.TutorialClickListener
import bindings.TutorialOverlayBinding
import brush.BrushType
import ixvelio.app.remove.screen.editor.onboarding.SuperEraseResultFragment
import prefs.PremiumStatus
import removeobject.RemoveObjectToolListener
import app.remove.ui.ScreenState
import app.remove.ui.collectEditState
import app.remove.ui.collectEditorFlow
import app.remove.ui.collectEditorState
import app.remove.ui.collectUiState
import app.remove.ui.resetEditorCoroutine
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import kotlinx.coroutines.launch
import listeners.LazyViewStub
import listeners.OverlayPanel
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import app.popup.DailyLimitDialog
import state.ErrorType
import widgets.BottomTool
import widgets.EditorTopBarClicksListener
import app.editor2.DismissDialogAction
import listeners.TopBarClickListener
import listeners.TopBarLongClickListener

/**
 * Remove objects: the photo the picker prepared, the objects the backend suggests (Auto AI) or a
 * brush (Manual) to choose what goes, Remove, undo, redo, revert, and save to the gallery.
 */
class RemoveObjectActivity : BaseActivity() {
    override val viewModel: RemoveObjectViewModel by koinViewModel()

    lateinit var binding: EditorBinding

    /** The first-run tutorial over the screen, while it shows. */
    @JvmField
    var tutorialBinding: TutorialOverlayBinding? = null

    /** The revert panel, inflated the first time it shows. */
    @JvmField
    var lazyViewStub: LazyViewStub? = null

    @JvmField
    val tag = "RemoveObjectActivity"

    /** Whether this screen was opened from a saved result, whose saves don't count again. */
    @JvmField
    var fromSaved = false

    val premiumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        binding = EditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topBar.setOnClicksListener(TopBarClicks())
        binding.autoAiToolView.adapter.onSelectionChanged = { selected ->
            binding.padView.setSelectedObjects(selected)
            refreshEditorState()
        }
        // Select all / deselect all: the pad takes the objects still on the photo that are now selected.
        binding.autoAiToolView.onSelectionChanged = { _, _ ->
            binding.padView.setSelectedObjects(binding.autoAiToolView.adapter.items.filter { it.isSelected && !it.isRemoved })
            refreshEditorState()
        }
        binding.padView.onSelectionChanged = { refreshEditorState() }
        binding.removeButton.setOnClickListener(RemoveObjectClickListener(this, 0))
        binding.bottomToolsView.setOnToolSelectedListener(RemoveObjectToolListener(this))
        binding.bottomToolsView.selectTool(BottomTool.AUTO)
        // Brush, lasso or restore: the pad paints with that tool (EditorActionHandler's handlers).
        binding.manualToolsView.onModeSelected = { mode ->
            BrushTypeHandler(this).invoke(BrushType.entries[mode])
            if (mode != BrushType.RESTORE.ordinal) DrawModeHandler(this).invoke(mode)
        }
        binding.manualToolsView.sliderListener = { _, size -> binding.padView.brushSettings.brushSize = size }
        bindSuperEraseSwitch()
        binding.autoAiToolView.setLoadingVisibility(true)
        lazyViewStub = LazyViewStub(binding.revertStub, { panel: View -> bindRevertPanel(panel) }, OverlayPanel.BOTTOM, false,
            RevertDialogAction(this), lifecycleScope, false, 0)
        showTutorialIfNew()
        repeatOnStarted(this) { collectUiState() }
        repeatOnStarted(this) { collectEditorState() }
        repeatOnStarted(this) { collectEditorFlow() }
        repeatOnStarted(this) { collectEditState() }
        repeatOnStarted(this) { viewModel.remainingState.collect { binding.topBar.setSaveCount(it) } }
        repeatOnStarted(this) { viewModel.superEraseResults.collect { openSuperEraseResult(it) } }
    }

    /**
     * A tap anywhere on the Super Erase row taps its switch (DispatchClickListener's branch 12). The switch shows what the view model has until the tap is handled:
     * turning it on goes through SuperEraseClickHandler (a free user meets the premium popup first).
     */
    private fun bindSuperEraseSwitch() {
        val row = binding.superEraseSwitch
        val switchView = row.binding.switchView
        row.onSuperEraseChanged = { viewModel.enableSuperErase(it) }
        row.setOnClickListener(DispatchClickListener(row, 12))
        switchView.setOnClickListener { view ->
            val wanted = switchView.isChecked
            switchView.isChecked = !wanted
            if (wanted) SuperEraseClickHandler(this).invoke(view) else row.setSuperEraseChecked(false)
        }
    }

    /** The Super Erase result [index] on its own page, over this screen. */
    fun openSuperEraseResult(index: Int) {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SuperEraseResultFragment::class.java, bundleOf("index" to index))
            .addToBackStack(null)
            .commit()
    }

    private fun bindRevertPanel(panel: View) {
        panel.findViewById<View>(R.id.btnRevert)!!.setOnClickListener {
            lazyViewStub?.setVisible(false)
            viewModel.viewModelScope.launch { viewModel.resetEditorCoroutine() }
        }
        panel.findViewById<View>(R.id.btnRevertClose)!!.setOnClickListener(RemoveObjectClickListener(this, 1))
    }

    /** The Auto AI tutorial, then the brush one, each until the user has seen it. */
    private fun showTutorialIfNew() {
        val seenAutoAi = PremiumStatus.getBoolean(this, "SHOWN_AI_TUTORIAL", false)
        if (seenAutoAi && PremiumStatus.getBoolean(this, "show_brush", false)) return
        val overlay = TutorialOverlayBinding.inflate(layoutInflater, binding.root)
        tutorialBinding = overlay
        addContentView(overlay.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (seenAutoAi) showNextTutorial()
        overlay.tutorialClose.setOnClickListener(TutorialClickListener(this, null, 0))
        overlay.tutorialButton.setOnClickListener(TutorialClickListener(this, null, 1))
        overlay.autoAiSpotlight.setOnClickListener(TutorialClickListener(this, null, 2))
        overlay.brushSpotlight.setOnClickListener(TutorialClickListener(this, null, 3))
    }

    fun showNextTutorial() {
        tutorialBinding?.autoAiTutorial?.visibility = View.GONE
        tutorialBinding?.brushTutorial?.visibility = View.VISIBLE
    }

    fun closeTutorial() {
        tutorialBinding?.root()?.visibility = View.GONE
    }

    fun getSessionId(): String = viewModel.getSessionId()

    fun sessionId() = getSessionId()

    fun viewModel() = viewModel

    /** Enables Remove while something is chosen, and undo and redo as the history allows. */
    fun refreshEditorState() {
        refreshActions()
        refreshToolbar()
    }

    fun refreshActions() {
        val pad = binding.padView
        binding.removeButton.isEnabled = pad.getSelectedIds().isNotEmpty() || pad.hasBrushMask()
    }

    fun refreshToolbar() {
        binding.topBar.setUndoButtonEnabled(viewModel.selectionStore.canUndo())
        binding.topBar.setRedoButtonEnabled(viewModel.selectionStore.canRedo())
    }

    /** Shows what the view model found and the history's buttons. */
    fun renderScreenState(state: ScreenState) {
        state.suggestions?.let { binding.autoAiToolView.setSuggestions(it) }
        binding.topBar.setUndoButtonEnabled(state.canUndo)
        binding.topBar.setRedoButtonEnabled(state.canRedo)
        binding.superEraseSwitch.binding.switchView.isChecked = state.superErase
    }

    fun showSomethingWrongPopup() {
        showDialog(null, null) { it?.dismiss() }
    }

    /** The network popup; its retry asks for the suggestions again. */
    fun showOfflinePopup() {
        hideLoading()
        showDialog(ErrorType.NETWORK, null) { dialog ->
            dialog?.dismiss()
            viewModel.requestSuggestions()
        }
    }

    fun showFailureMessage() {
        Toast.makeText(this, R.string.remove_object_detection_failed, Toast.LENGTH_LONG).show()
    }

    fun showLoadingMessages(messages: List<String>) = showLoading(messages.firstOrNull().orEmpty())

    fun hideLoadingMessages() = hideLoading()

    /** Another tool was chosen: this screen hands over to it by finishing with its name. */
    fun navigate(target: String, source: String) {
        setResult(RESULT_OK, intent.putExtra("navigate_to", target).putExtra("source", source))
        finish()
    }

    /**
     * The top bar's listener of kind 0: back, undo and redo (brush strokes, then removals), and the
     * revert popup click through TopBarClickListener and TopBarLongClickListener.
     */
    private inner class TopBarClicks : DismissDialogAction(this@RemoveObjectActivity, 0), EditorTopBarClicksListener {
        override fun onBackClicked() = TopBarClickListener(binding.topBar, 0).onClick(binding.topBar)

        override fun onUndoClicked() = TopBarClickListener(binding.topBar, 1).onClick(binding.topBar)

        override fun onUndoLongClicked() {
            TopBarLongClickListener(binding.topBar).onLongClick(binding.topBar)
        }

        override fun onRedoClicked() = TopBarClickListener(binding.topBar, 2).onClick(binding.topBar)

        /** A free user past today's saves of this tool meets the daily-limit popup instead. */
        override fun onSaveClicked() {
            if (viewModel.isOutOfCredits()) {
                DailyLimitDialog.show(supportFragmentManager, "remove_object")
                return
            }
            viewModel.onSaveClicked(SaveQuality.NORMAL, viewModel.bitmapFlow.value)
        }
    }
}
