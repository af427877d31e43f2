package app.popup

import android.view.View

/** A tap on the tier popup's option [tier]: it becomes the chosen tier. */
class TierClickListener(private val dialog: TierSelectDialog, private val tier: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.viewModel.selectedTier.value = tier
    }
}
