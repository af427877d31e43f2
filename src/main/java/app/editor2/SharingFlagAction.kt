/*
 * Acts on switchField: 0 sets the submitted_sharing preference and returns Unit, while any other
 * value returns AppConfigProvider.config().
 */
package app.editor2

import app.remove.core.AppConfigProvider
import prefs.PremiumStatus
import ixvelio.app.remove.IxveLioApplication

class SharingFlagAction(private val switchField: Int) : () -> Any? {
	companion object {
		/**
		 * ShowSharingDialogAction passes this instance to SharingDialog.
		 */
		val submittedSharingAction = SharingFlagAction(0)
		val premiumPlanAction = SharingFlagAction(1)
	}
	override fun invoke(): Any? = when (switchField) {
		0 -> {

			val context = IxveLioApplication.appContext()
			PremiumStatus.putBoolean(context, "submitted_sharing", true)
			Unit
		}
		else -> AppConfigProvider.config()
	}

}
