/*
 * Hosts the background editing screen. It loads the file named in its navigation arguments into
 * the view model, wires the background list, tabs, sliders, undo, redo and editing pad to view
 * model calls, and redraws the views from the view model's state. The list controller, the view
 * model and the result launchers live as long as the fragment. The binding and the listeners are
 * tied to the view between onCreateView and onDestroyView. Events can request the replace-image
 * picker, and errors appear as toasts.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import app.listener.TabSelectionHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import sr.ColorPickerDialogFragment
import analytics.Analytics
import androidx.activity.result.contract.ActivityResultContracts
import com.facebook.internal.repeatOnStarted
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import databinding.FragmentEditBackgroundBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.android.ext.android.inject
import rewards.RewardedAdManager
import ixvelio.app.remove.R
import listeners.SliderChangeListener
import ixvelio.app.remove.customview.ScrollCenterLayoutManager
import ixvelio.app.remove.screen.removebg.customview.EditBackgroundView

class EditBackgroundFragment : Fragment() {

    /**
     * Supplies editFilePath, which onCreate loads into the view model.
     */
    private val args by navArgs<EditBackgroundFragmentArgs>()

    val viewModel by koinViewModel<EditBackgroundViewModel>()

    fun viewModel() = viewModel

    /**
     * Kept across view recreation; onViewCreated attaches it to each new RecyclerView and resets
     * its callbacks.
     */
    private val controller = BackgroundSelectionController()
    /**
     * Registered as a property initialiser because result launchers must be registered before the
     * fragment is created. A cancelled or empty pick is ignored, and only the first of several
     * chosen documents is used.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
        if (it.isNullOrEmpty()) {
            return@registerForActivityResult
        }
        val uri = it[0]
        viewModel.onStartPickReplaceImage(uri)
    }

    /** The save popup's ad (PremiumUpsellDispatcher kind 1). */
    @JvmField
    val lazyBackgroundState: Lazy<RewardedAdManager> = inject()

    /** The paywall of the save popup; a purchase shows in the next save, so its answer is not read. */
    @JvmField
    val premiumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Opened by the photo picker tile; like pickImageLauncher, it keeps only the first chosen
     * document.
     */
    private val pickBackgroundLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
        if (it.isNullOrEmpty()) {
            return@registerForActivityResult
        }
        val uri = it[0]
        viewModel.onStartPickBackground(uri)
    }

    /**
     * Built on first use and shared by both banner buttons. It keeps the list's selection in step
     * with the pad before passing the state on to the view model.
     */
    private val lazyCallbacks = lazy {
        object : EditBackgroundView.Callbacks {
            override fun onEditViewStateChange(state: EditViewState) {
                controller.selectedItemId = state.selectedBackground
                viewModel.onEditViewStateChanged(state)
            }
        }
    }

    /**
     * Set only between onCreateView and onDestroyView, so the !! reads elsewhere throw if called
     * outside that window.
     */
    private var binding: FragmentEditBackgroundBinding? = null

    private fun updateUndoRedoButtons() {
        val b = binding!!
        // Undo needs at least two entries, so a stack of size 1 leaves the button disabled, while
        // redo needs just one entry.
        val undoEnabled = viewModel.undoStack.size > 1
        val redoEnabled = viewModel.redoStack.isNotEmpty()

        b.undo.isEnabled = undoEnabled
        b.redo.isEnabled = redoEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel
        val editFilePath = args.editFilePath
        // The load runs in viewModelScope, so destroying the view does not cancel it; only
        // clearing the view model does.
        viewModel.viewModelScope.launch {
            viewModel.loadEditFile(editFilePath)
        }
        Analytics.getInstance().logEvent("REMOVEBG_EDITBG_LAUNCH", Bundle())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditBackgroundBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.back.setOnClickListener {
            findNavController().popBackStack()
        }

        with(b.save) {
            setOnClick { EditBackgroundLambda(this@EditBackgroundFragment, 1)() }
        }

        // Replaced on each new view, so the callbacks reach the current childFragmentManager and
        // view lifecycle.
        controller.callbacks = object : BackgroundSelectionController.Callbacks {
            override fun openColorPicker() {
                val fragmentManager = childFragmentManager
                // The listener is registered before the dialog is shown and reads the picked
                // colour from the bundle's color key. Registering again for the same key replaces
                // the earlier listener.
                fragmentManager.setFragmentResultListener("color_picker", viewLifecycleOwner) { _, result ->
                    EditBackgroundCallback(this@EditBackgroundFragment, 0)(result.getString("color"))
                }
                ColorPickerDialogFragment().show(fragmentManager, null)
                Analytics.getInstance().logEvent("REMOVEBG_EDITBG_COLOR_PICKER_LAUNCH", Bundle())
            }

            override fun openPhotoPicker() {
                pickBackgroundLauncher.launch(arrayOf("image/*"))
            }

            override fun selectBackgroundColor(colorType: BackgroundType.Color, color: String) {
                viewModel.selectBackground(colorType, color)
                Analytics.getInstance().logEvent("REMOVEBG_EDITBG_COLOR_SELECT", bundleOf("color_id" to color))
            }

            override fun selectBackgroundPhoto(photoType: BackgroundType.Photo, photoUrl: String) {
                viewModel.selectBackground(photoType, photoUrl)
                Analytics.getInstance().logEvent("REMOVEBG_EDITBG_IMAGE_CLICK_IMAGE", bundleOf("image_link" to photoUrl))
            }
        }
        b.tabLayout.addOnTabSelectedListener(TabSelectionHandler(this, 6))
        b.rvBackground.apply {
            layoutManager = ScrollCenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setController(controller)
        }

        b.slider.apply {
            // Fires on every value change and truncates the value, so 12.7 becomes an erase size
            // of 12.
            addOnChangeListener { _, value, _ ->
                viewModel.onStartAdjustEraseSize(
                    value.toInt()
                )
            }

            // Start and stop calls bracket each drag of the erase size slider.
            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                    viewModel.onStartTrackingTouchEraseSize()
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.onStopTrackingTouchEraseSize()
                }
            })
        }

        // The chosen colour's opacity or photo's blur; letting go keeps it as a step of the history.
        b.opacitySlider.addOnChangeListener(SliderChangeListener(this, 5))
        b.opacitySlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) = Unit
            override fun onStopTrackingTouch(slider: Slider) = viewModel.setSliderValue(slider.value, true)
        })

        // Touching the preview detaches the pad's callbacks until a banner button sets them again.
        // ACTION_DOWN is consumed, while every other action returns false.
        b.preview.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    b.vSnapPad.callbacks = null
                    true
                }
                else -> false
            }
        }

        b.undo.setOnClickListener {
            viewModel.onStartUndo()
        }

        b.redo.setOnClickListener {
            viewModel.onStartRedo()
        }

        // Sets the buttons once before the first state arrives.
        updateUndoRedoButtons()

        val objectLayerView = b.vSnapPad.objectLayerView
        objectLayerView.setListener(LayerTransformCallback(this, objectLayerView))
        b.vSnapPad.setBackgroundTransformListener {
            EditBackgroundCallback(this@EditBackgroundFragment, 1)(it)
        }

        // Both banner buttons restore the pad's callbacks; this one picks ERASE, and the close
        // button picks KEEP.
        b.magicCutBanner.setOnClickListener {
            b.vSnapPad.callbacks = lazyCallbacks.value
            viewModel.onStartSelectEditMode(EditMode.ERASE)
        }

        b.closeMagicCutBanner.setOnClickListener {
            b.vSnapPad.callbacks = lazyCallbacks.value
            viewModel.onStartSelectEditMode(EditMode.KEEP)
        }

        repeatOnStarted(viewLifecycleOwner) {
            viewModel.state.collect { state ->
                val backgroundType = state.backgroundType
                // Colour tabs use selectedColor and photo tabs use selectedPhoto as the list
                // selection; with no type there is no selection.
                val selectedItem = when (backgroundType) {
                    is BackgroundType.Color -> {
                        state.selectedColor
                    }
                    is BackgroundType.Photo -> {
                        state.selectedPhoto
                    }
                    null -> null
                }

                b.vSnapPad.render(state)
                // Colours drive the slider with opacity, photos with blur.
                val photo = state.selectedItem?.first is BackgroundType.Photo
                // Follows the selected item rather than the current tab, so browsing photos while
                // a colour is chosen keeps the opacity label and value.
                b.labelText.setText(if (photo) R.string.edit_background_label_blur else R.string.edit_background_label_opacity)
                b.opacitySlider.value = if (photo) state.blur else state.opacity
                val types = state.backgroundTypes.orEmpty()
                // Tabs are rebuilt only when their count changes, so a list of equal length with
                // new titles keeps the old ones. Passing false to addTab leaves selection to the
                // check below.
                if (b.tabLayout.tabCount != types.size) {
                    b.tabLayout.removeAllTabs()
                    types.forEach { b.tabLayout.addTab(b.tabLayout.newTab().setText(it.title()), false) }
                }
                if (types.isNotEmpty() && b.tabLayout.selectedTabPosition != state.selectedTabIndex) {
                    // getTabAt returns null for an index out of range, and then no tab is
                    // selected.
                    b.tabLayout.getTabAt(state.selectedTabIndex)?.select()
                }
                // Both list inputs come from this same state, so the type and the selection stay
                // consistent.
                controller.backgroundType = backgroundType
                controller.selectedItemId = selectedItem
                updateUndoRedoButtons()

                b.blockView.isInvisible = !state.loading
                // While loading, the erase slider keeps its current value instead of taking
                // eraseRadius.
                if (!state.loading) {
                    b.slider.value = state.eraseRadius.toFloat()
                }
            }
        }

        repeatOnStarted(viewLifecycleOwner) {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    // Only ReplaceImagePick is handled; other events are dropped here.
                    AppEvent.ReplaceImagePick -> {
                        pickImageLauncher.launch(arrayOf("image/*"))
                    }
                    else -> Unit
                }
            }
        }

        repeatOnStarted(viewLifecycleOwner) {
            viewModel.errorFlow.collect { error ->
                if (error != null) {
                    Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
