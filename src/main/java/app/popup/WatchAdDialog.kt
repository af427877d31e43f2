package app.popup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import listeners.ToastBuilder
import listeners.ToastManager
import listeners.ToastType
import org.koin.android.ext.android.inject
import premium.PremiumPopupListener
import rewards.RewardedAdManager

/**
 * The popup a free user meets when a save or a premium item needs unlocking: "Watch ad" unlocks it
 * once, "Upgrade" opens the paywall. Given a [PremiumPopupListener], the screen handles both choices;
 * given an action, a watched ad runs it and an ad not watched to the end shows a warning toast.
 */
open class WatchAdDialog : BottomSheetDialogFragment() {
    private var listener: PremiumPopupListener? = null
    private var onUnlocked: (() -> Unit)? = null
    private val rewardedAdManager: RewardedAdManager by inject()

    /** Whether this popup offers an ad; the daily-limit popup only offers the upgrade. */
    protected open val offersAd = true

    private val source: String get() = requireArguments().getString(ARG_SOURCE).orEmpty()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.ActionSheetStyle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.popup_premium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A popup brought back after the process ended has lost its screen's choices: it just closes.
        if (listener == null && onUnlocked == null && offersAd) return dismissAllowingStateLoss()
        view.findViewById<TextView>(R.id.tvTitle)!!.setText(if (offersAd) R.string.popup_unlock_title else R.string.popup_limit_title)
        view.findViewById<TextView>(R.id.tvMessage)!!.setText(if (offersAd) R.string.popup_unlock_message else R.string.popup_limit_message)
        view.findViewById<View>(R.id.btnWatchAd)!!.apply {
            visibility = if (offersAd) View.VISIBLE else View.GONE
            setOnClickListener { watchAd(); dismiss() }
        }
        view.findViewById<View>(R.id.btnUpgrade)!!.setOnClickListener { upgrade(); dismiss() }
        view.findViewById<View>(R.id.btnClose)!!.setOnClickListener { dismiss() }
    }

    private fun watchAd() {
        listener?.let { return it.onWatchAdClick() }
        val activity = requireActivity()
        val action = onUnlocked ?: return
        rewardedAdManager.show(activity) { watched ->
            if (watched) {
                action()
            } else {
                val builder = ToastBuilder()
                builder.type = ToastType.WARNING
                builder.message = activity.getString(R.string.toast_not_watch_ads)
                builder.iconRes = R.drawable.ic_warning
                builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                ToastManager(builder).show(activity)
            }
        }
    }

    private fun upgrade() {
        listener?.let { return it.onUpgradeClick() }
        startActivity(PremiumPlanActivity.createIntent(requireContext(), source))
    }

    companion object {
        private const val ARG_SOURCE = "source"

        /** The popup for [source], whose choices [listener] handles. */
        @JvmStatic
        fun show(manager: FragmentManager, source: String, listener: PremiumPopupListener) {
            WatchAdDialog().apply { this.listener = listener }.showFor(manager, source)
        }

        /** The popup for [source]: a watched ad runs [onUnlocked]; upgrading opens the paywall. */
        @JvmStatic
        fun show(manager: FragmentManager, source: String, onUnlocked: () -> Unit) {
            WatchAdDialog().apply { this.onUnlocked = onUnlocked }.showFor(manager, source)
        }

        internal fun WatchAdDialog.showFor(manager: FragmentManager, source: String) {
            arguments = bundleOf(ARG_SOURCE to source)
            show(manager, source)
        }
    }
}
