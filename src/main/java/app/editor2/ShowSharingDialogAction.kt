package app.editor2

import popup.SharingDialog
import prefs.PremiumStatus
import session.SessionFlags
import ixvelio.app.remove.IxveLioApplication

class ShowSharingDialogAction(private val activity: BaseActivity, private val switchField: Int) : () -> Unit {
	override fun invoke() {
		when (switchField) {
			// Shows the sharing dialog once per session to free users who have not shared yet
			0 -> if (!PremiumStatus.getBoolean(IxveLioApplication.appContext(), "submitted_sharing", false) && !SessionFlags.sharingDialogShown && !PremiumStatus.isPremium()) {
				val sharingDialog = SharingDialog()
				// This action stores submitted_sharing as true, the flag tested above.
				sharingDialog.action = SharingFlagAction.submittedSharingAction
				sharingDialog.show(activity.supportFragmentManager, "")
				// Marked after show so another invoke this session skips the dialog.
				SessionFlags.sharingDialogShown = true
			}
		}
	}

}
