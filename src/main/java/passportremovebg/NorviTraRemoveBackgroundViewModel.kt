package passportremovebg

import android.content.Context
import android.net.Uri
import app.editor2.PremiumViewModel
import app.remove.core.BackgroundRemovalRepository
import app.remove.core.ImageRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import data.BackgroundDataSource
import errors.ErrorState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** The passport portrait's cut-out: its result (the cut-out PNG), errors and progress. */
class NorviTraRemoveBackgroundViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
    val repository: BackgroundRemovalRepository,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    val results = Channel<Uri>(Channel.BUFFERED)
    val errors = Channel<ErrorState>(Channel.BUFFERED)
    val resultFlow = results.receiveAsFlow()
    val errorFlow = errors.receiveAsFlow()

    /** Whether the cut-out is under way: the screen shows its scan animation meanwhile. */
    val progressFlow = MutableStateFlow(false)

    /** Set while the screen has no image to cut out. */
    val loadingFlow = MutableStateFlow(false)

    fun updateLoading(loading: Boolean) {
        progressFlow.value = loading
    }

    fun resetState() {
        progressFlow.value = false
    }
}
