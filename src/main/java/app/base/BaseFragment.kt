package app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.editor2.PremiumViewModel

/**
 * The base of the app's screens that are fragments: once the view is made, [onCreatePickerLauncher]
 * sets the views up (still early enough to register for activity results), then
 * [onViewCreatedObserve] starts observing the view model.
 */
abstract class BaseFragment : Fragment() {
    /** The view model whose premium state the screen follows. */
    abstract fun createStateProvider(): PremiumViewModel

    open fun initViews() {}

    open fun onCreatePickerLauncher() {}

    open fun onViewCreatedObserve() {}

    /** Ends the screen. */
    open fun finishWithResult() = requireActivity().finish()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatePickerLauncher()
        onViewCreatedObserve()
    }
}
