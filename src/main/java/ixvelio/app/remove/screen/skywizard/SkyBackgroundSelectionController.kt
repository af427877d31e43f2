/*
 * Builds one SkyBackgroundItemModel per background, keyed by its url. Changing the backgrounds or
 * the selected id asks for a rebuild. A click passes the sky's url to the activity's selectSky and
 * logs the sky's name.
 */
package ixvelio.app.remove.screen.skywizard

import android.os.Bundle
import analytics.Analytics
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import ixvelio.app.remove.data.PhotoBackground
import kotlin.properties.Delegates

/** The sky list of one category: a card per sky, the chosen one marked, with a spinner while it loads. */
class SkyBackgroundSelectionController(private val activity: SkyWizardActivity) : EpoxyController() {
    /**
     * Delegates.observable runs after each assignment, and the old-new check skips the rebuild
     * when an equal list or id is set again.
     */
    var backgrounds: List<PhotoBackground> by Delegates.observable(emptyList()) { _, old, new -> if (old != new) requestModelBuild() }
    var selectedItemId: String? by Delegates.observable(null) { _, old, new -> if (old != new) requestModelBuild() }
    var loading: Boolean by RebuildOnChangeProperty(false, this, 0)

    override fun buildModels() {
        for (background in backgrounds) {
            // A background with a null url is never selected, even while selectedItemId is also
            // null.
            val selected = background.url != null && background.url == selectedItemId
            SkyBackgroundItemModel().apply {
                id(background.url)
                photoBackground = background
                requiredFields.set(0)
                itemSelected = selected
                // Only the selected card shows the spinner: with loading true and sky B chosen,
                // A's card gets false and B's gets true.
                loading = selected && this@SkyBackgroundSelectionController.loading
                clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<SkyBackgroundItemModel, SkyBackgroundItemView> { _, _, _, _ ->
                    background.url?.let { activity.selectSky(it) }
                    Analytics.getInstance().logEvent("SKY_EDITOR_CLICK_EFFECT", Bundle().apply { putString("effect_name", background.name) })
                })
            }.addTo(this)
        }
    }
}
