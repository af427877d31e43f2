package ixvelio.app.remove.snapbg.screen.home.list

import android.content.Context
import app.remove.core.ImageRepository
import app.weldabex.TemplateViewModel
import data.BackgroundDataSource
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import templates.TemplateRepository

/** The SnapBG home: the template categories, and the cutouts made so far, the last one in use. */
class HomeListViewModel(
    repository: TemplateRepository,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : TemplateViewModel(repository, imageRepository, subscriptionRepository, context, backgroundDataSource) {
    private val cutouts = MutableStateFlow<List<RemovedImageData>>(emptyList())
    private val current = MutableStateFlow<RemovedImageData?>(null)

    val cutoutItems: StateFlow<List<RemovedImageData>> = cutouts
    val removedImageData: StateFlow<RemovedImageData?> = current

    init {
        load()
    }

    /** Adds [data] to the cutouts, if new, and puts it in use. */
    fun addCutout(data: RemovedImageData) {
        if (data !in cutouts.value) cutouts.value = cutouts.value + data
        current.value = data
    }
}
