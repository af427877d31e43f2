/*
 * Shows one result image in a zoomable view with compare, undo and redo buttons, all driven by a
 * view model shared with the host activity. onCreateView lets the superclass inflate the
 * constructor's layout, then finds each required child and builds the binding by hand.
 * onViewCreated forwards button input to the view model and starts observeResultState, which calls
 * loadImage and sets the buttons for each state. The binding exists only from onCreateView until
 * onDestroyView.
 */
package quarovik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.otaliastudios.zoom.ZoomImageView
import databinding.AnimeImageResultBinding
import coil.ImageLoader
import coil.request.ImageRequest
import com.facebook.internal.repeatOnStarted
import java.io.File
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel
import ixvelio.app.remove.R

class AnimeImageResultFragment : Fragment(R.layout.fragment_anime_image_result) {

    private var bindingInternal: AnimeImageResultBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException when read before onCreateView has built the
     * binding or after onDestroyView has cleared it.
     */
    val binding get() = requireNotNull(bindingInternal)

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the activity and this fragment
     * act on the same state.
     */
    val viewModel: QuaroVikViewModel by activityViewModel()

    fun loadImage(filePath: String) {
        val imageView = binding.vSnapPad
        // Resets the zoom engine so the new image does not inherit the previous image's zoom and
        // pan.
        imageView.engine.clear()
        val imageFile = File(filePath)
        val requestManager = ImageLoader.Builder(requireContext()).build()
        val request = ImageRequest.Builder(imageView.context).apply {
            data(imageFile)
            target(imageView)
        }.build()
        // Loading is asynchronous: enqueue returns at once, and the image is set on the view when
        // decoding finishes.
        requestManager.enqueue(request)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rv = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // missingId is advanced before each lookup, so the exception names the first absent view;
        // for example, if btnUndo is missing, the message names btnUndo.
        var missingId = R.id.btnCompare
        val btnCompare = ViewBindings.findChildViewById<ImageButton>(rv, R.id.btnCompare)
        if (btnCompare != null) {
            missingId = R.id.btnRedo
            val btnRedo = ViewBindings.findChildViewById<ImageButton>(rv, R.id.btnRedo)
            if (btnRedo != null) {
                missingId = R.id.btnUndo
                val btnUndo = ViewBindings.findChildViewById<ImageButton>(rv, R.id.btnUndo)
                if (btnUndo != null) {
                    missingId = R.id.vSnapPad
                    val vSnapPad = ViewBindings.findChildViewById<ZoomImageView>(rv, R.id.vSnapPad)
                    if (vSnapPad != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        bindingInternal = AnimeImageResultBinding(
                            rv as ConstraintLayout,
                            btnCompare,
                            btnRedo,
                            btnUndo,
                            vSnapPad,
                            2,
                        )
                        return rv
                    }
                }
            }
        }
        val resourceName = rv.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingInternal = null
    }

    @Suppress("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The raw motion action goes to the view model so it can react to both press and release;
        // onCompare's result tells the view whether the touch was consumed.
        binding.btnCompare.setOnTouchListener { view, event ->
            viewModel.onCompare(event.action, view.context)
        }
        binding.btnUndo.setOnClickListener {
            viewModel.onUndo(requireContext())
        }
        binding.btnRedo.setOnClickListener {
            viewModel.onRedo(requireContext())
        }

        // Scoped to viewLifecycleOwner rather than the fragment, matching the lifetime of the
        // binding.
        repeatOnStarted(viewLifecycleOwner) {
            observeResultState()
        }
    }
}
