package common

import android.widget.Toast
import app.editor2.BaseEditorActivity
import app.editor2.PremiumViewModel
import ixvelio.app.remove.R
import ixvelio.app.remove.data.SaveImageResult

/** A finished gallery save: its image goes on to the preview; a failed one is told. */
fun showSaveResult(activity: BaseEditorActivity, result: Any?) {
    val uri = (result as? SaveImageResult)?.savedUri
    if (uri != null) activity.finishWithResult(uri, "editor") else showErrorDialog(activity)
}

/** Tells the user the work failed. */
fun showErrorDialog(activity: BaseEditorActivity) {
    Toast.makeText(activity, R.string.popup_error_unknown_body, Toast.LENGTH_SHORT).show()
}

/** True when a free user has used up today's saves of [tool], so premium is offered instead. */
fun shouldOfferPremium(viewModel: PremiumViewModel, tool: String): Boolean =
    PremiumViewModel.isDailyLimitReached(viewModel, tool)
