/*
 * Shows a bottom-sheet popup that answers whether the user is premium. Upgrade launches
 * PremiumPlanActivity through an activity-result launcher. When that screen returns, `answer`
 * reads the stored premium flag, posts it under RESULT_KEY and dismisses the popup. Close posts
 * false through the same `answer` path. A cancel (back or an outside tap) posts false directly,
 * because the dialog is already closing.
 */
package paywall

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import prefs.PremiumStatus

/**
 * The premium-only popup: "Upgrade" opens the paywall. It answers on its fragment manager under
 * "premium_result": true once the user has come back premium, false when closed without it.
 */
class PremiumDialogFragment : BottomSheetDialogFragment() {
    /**
     * This launcher is registered as a field so that it exists before the fragment is created, as
     * the activity-result API requires. The result code is ignored, so a user who bought a plan
     * and then left that screen with back still answers true.
     */
    private val paywall = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { answer(PremiumStatus.isPremium()) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.ActionSheetStyle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.popup_premium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle)!!.setText(R.string.popup_premium_title)
        view.findViewById<TextView>(R.id.tvMessage)!!.setText(R.string.popup_premium_message)
        view.findViewById<View>(R.id.btnWatchAd)!!.visibility = View.GONE
        view.findViewById<View>(R.id.btnUpgrade)!!.setOnClickListener {
            paywall.launch(PremiumPlanActivity.createIntent(requireContext(), "select_tier_popup"))
        }
        view.findViewById<View>(R.id.btnClose)!!.setOnClickListener { answer(false) }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to false))
    }

    private fun answer(premium: Boolean) {
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to premium))
        dismissAllowingStateLoss()
    }

    companion object {
        const val RESULT_KEY = "premium_result"
    }
}
