/*
 * Builds the ratio list controller from the configured print sizes, using an empty list when the
 * config has none. Selections are sent to a RatioSelectedHandler for this activity.
 */
package ixvelio.app.remove.screen.profilephoto

import app.remove.core.AppConfigProvider

class ProfilePhotoRatioModelFactory(private val activity: ProfilePhotoActivity) :
    () -> Any {
    override fun invoke(): Any {
        return (ProfilePhotoRatioEpoxyController().apply {
            items = AppConfigProvider.profilePhotoConfig().ratios.orEmpty()
            callbacks = RatioSelectedHandler(
                    activity
                )
        })
    }
}
