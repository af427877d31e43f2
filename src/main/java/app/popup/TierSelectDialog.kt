/*
 * Offers three tiers, silver, gold and platinum, in a bottom sheet whose click listeners receive
 * the fragment and an index of 0, 1 or 2. It also passes a TierSelectCoroutine and the view's
 * lifecycle owner to repeatOnStarted. Each dismissal logs a POPUP_SELECT_TIER_CLOSE Firebase
 * Analytics event, tagged with a session id that stays fixed for this fragment instance.
 */
package app.popup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TierSelectBinding
import com.facebook.internal.repeatOnStarted
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.androidx.viewmodel.ext.android.viewModel
import ixvelio.app.remove.R
import java.util.UUID

class TierSelectDialog : BottomSheetDialogFragment() {

    var listener: (() -> Unit)? = null
    var dismissCallback: ((Any?) -> Unit)? = null
    /**
     * Generated lazily on first read, so every close logged by this instance carries the same
     * random UUID, while a new fragment instance gets a new one.
     */
    private val sessionId by lazy { UUID.randomUUID().toString() }
    private val binding by lazy { TierSelectBinding.inflate(layoutInflater) }
    /**
     * Obtained through Koin's viewModel delegate and scoped to this fragment.
     */
    val viewModel: TierViewModel by viewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.ActionSheetStyle)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = binding.root
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        val session = sessionId
        Bundle()
        val analyticsBundle = Bundle()
        analyticsBundle.putString("session_id", session)
        Firebase.analytics.logEvent("POPUP_SELECT_TIER_CLOSE", analyticsBundle)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.slSilver.setOnClickListener(TierClickListener(this, 0))
        binding.slGold.setOnClickListener(TierClickListener(this, 1))
        binding.slPlatinum.setOnClickListener(TierClickListener(this, 2))

        repeatOnStarted(viewLifecycleOwner, TierSelectCoroutine(this, null))
    }
}
