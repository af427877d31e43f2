/*
 * With index 0, shows the home tutorial dialog at most once, tracked by a stored boolean flag; any
 * other index refreshes the home view model instead.
 */
package app.home

import app.dialog.HomeTutorialResultListener
import app.homedialog.SnapBGHomeDialogFragment
import prefs.PremiumStatus
import io.AppContextHolder

class HomeTutorialAction(
    private val index: Int,
    private val fragment: HomeFragment
) : Function0<Unit> {
    override fun invoke() {
        if (index != 0) {
            fragment.homeViewModel().refresh()
        } else {
            val context = AppContextHolder.getAppContext()
            if (!PremiumStatus.getBoolean(context, "IS_HOME_TUTORIAL_SHOWN", false)) {
                // The flag is written before the dialog is shown, so the tutorial is not offered
                // again even if this showing is dismissed at once.
                PremiumStatus.putBoolean(context, "IS_HOME_TUTORIAL_SHOWN", true)
                val childFragmentManager = fragment.childFragmentManager
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val listener = HomeTutorialResultListener(1)
                val dialog = SnapBGHomeDialogFragment()
                // Tying the listener to the view lifecycle owner removes it when the view is
                // destroyed.
                childFragmentManager.setFragmentResultListener(
                    "SnapBGHomeDialogFragment",
                    viewLifecycleOwner,
                    listener
                )
                dialog.show(childFragmentManager, null)
            }
        }
    }
}
