/*
 * Creates the profile photo screen's view model from three Koin-held dependencies and the
 * application context, whatever class is asked for.
 */
package ixvelio.app.remove.screen.profilephoto

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.java.KoinJavaComponent

/** Makes the screen's [ProfilePhotoViewModel] with the repositories Koin holds. */
class ProfilePhotoViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so asking for a class other than ProfilePhotoViewModel or a supertype
     * fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilePhotoViewModel(
        KoinJavaComponent.get(app.remove.core.ImageRepository::class.java),
        KoinJavaComponent.get(ixvelio.app.remove.repository.SubscriptionRepository::class.java),
        context.applicationContext,
        KoinJavaComponent.get(data.BackgroundDataSource::class.java),
    ) as T
}
