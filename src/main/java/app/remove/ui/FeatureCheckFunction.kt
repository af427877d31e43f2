/*
 * Two no-argument actions chosen by variant. Variant 0 saves SHOWN_REMOVAL_TUTORIAL as true and
 * returns Unit. Any other variant returns false on API levels 24 and 25 and true on every other
 * level.
 */
package app.remove.ui

import android.os.Build
import ixvelio.app.remove.IxveLioApplication
import app.billing.ui.PremiumStatus

class FeatureCheckFunction(private val variant: Int) : () -> Any {
    override fun invoke(): Any = when (variant) {
        0 -> {
            PremiumStatus.save(IxveLioApplication.instance, "SHOWN_REMOVAL_TUTORIAL", true)
            Unit
        }
        else -> Build.VERSION.SDK_INT !in listOf(25, 24)
    }

    companion object {
        val markTutorialShown = FeatureCheckFunction(0)
        val isSdkSupported = FeatureCheckFunction(1)
    }
}
