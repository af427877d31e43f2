/*
 * Turns a fixed integer index into one constructor call, so a single class can build a dozen
 * different objects (background, editor, picker, export and paywall screens) for whatever scope
 * invokes it. Each companion instance carries one index, and invoke switches on it, requests every
 * constructor argument from the scope by class, then passes them by name. Most branches share the
 * image repository, subscription repository, background data source and a context, and some add
 * further dependencies. Each call constructs a new object of the selected class; nothing is cached
 * in this class.
 */
package app.di

import android.app.Application
import android.content.Context
import androidx.lifecycle.b1_2
import cs.EditBackgroundViewModel
import cs.PhotoItemEventArgs
import app.billing.ui.AppHelpers
import `is`.EditBackgroundCallbacks
import app.editor.EditorHistory
import app.editor.EditorViewModel
import jt.EditorSettings
import kotlin.jvm.internal.Lambda
import ks.ExportViewModel
import lr.BackgroundPickerViewModel
import lr.BackgroundViewModel
import app.remove.core.EditBackgroundArgs
import app.remove.core.ImageRepository
import app.remove.core.MaskComposer
import app.remove.core.VideoRepository
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.picker.ImagePickerViewModel
import ixvelio.app.remove.screen.video.picker.VideoPickerViewModel
import tp.a_2
import paywall.PaywallViewModel
import wp.b_2
import x7.RemoteConfig
import app.editor3.RemoveWireTextViewModel
import yq.BackgroundDataSource
import app.editor.coroutine.ImageStateCoroutine

// Builds the injected instance selected by [index], resolving its dependencies from the scope.
class ViewModelFactory(
    val index: Int
) : Lambda<Any>(2), Function2<b_2, a_2, Any> {

    /**
     * The 2 given to Lambda matches the two arguments of this Function2. The object returned
     * depends only on index and on what scope hands back, so one factory instance can be reused
     * for any number of calls.
     */
    override fun invoke(
        scope: b_2,
        parameters: a_2,
    ): Any {
        // Indices 0 to 11 each have their own branch; 12 and any other value, negatives included,
        // fall to else, so ViewModelFactory(12) and ViewModelFactory(40) both build a
        // PaywallViewModel.
        return when (index) {
            0 -> {
                // Every dependency is requested from scope by its class with the other two
                // arguments null. Branches differ only in which classes they request and which
                // constructor receives them.
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                // Branches 0 to 3 and 5 to 7 take their Context from AppHelpers, while branches 9
                // onward request Context::class from scope. Moving a branch between the two styles
                // changes where its context comes from.
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                // Named arguments tie each value to its parameter, so the order of the requests
                // above can change without swapping two values of the same type.
                BackgroundViewModel(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource
                )
            }

            // Requests the same four dependencies, in the same order, as branch 0.
            1 -> {
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                BackgroundPickerViewModel(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource
                )
            }

            // Branches 0, 1, 2 and 7 request an identical set of dependencies and differ only in
            // the class built. A change to that shared set has to be repeated in each of them.
            2 -> {
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                EditBackgroundViewModel(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource
                )
            }

            3 -> {
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                // Branch 3 is the only one among 0 to 3 that also requests b1_2, which it passes
                // on as savedStateHandle.
                val handle: b1_2 = scope.a(null, b1_2::class, null)
                // The constructor lists context first, but named arguments make that independent
                // of the request order above.
                PhotoItemEventArgs(
                    context = context,
                    savedStateHandle = handle,
                    backgroundDataSource = backgroundDataSource,
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository
                )
            }

            // Index 4 requests nothing from scope and builds a new EditorHistory on every call.
            4 -> EditorHistory()

            5 -> {
                // Requests run in line order, so in branches 5 and 6 b1_2 is requested before the
                // repositories even though it is an extra dependency.
                val handle: b1_2 = scope.a(null, b1_2::class, null)
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                // Branch 5 requests EditorHistory from scope rather than constructing it. The
                // history it receives is whatever the scope supplies for that class, not
                // necessarily a fresh one.
                val editorHistory: EditorHistory = scope.a(null, EditorHistory::class, null)
                // EditorSettings is requested only by branch 5.
                val editorSettings: EditorSettings = scope.a(null, EditorSettings::class, null)
                EditorViewModel(
                    savedStateHandle = handle,
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource,
                    history = editorHistory,
                    settings = editorSettings
                )
            }

            6 -> {
                val handle: b1_2 = scope.a(null, b1_2::class, null)
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                // MaskComposer is the one dependency branch 6 adds beyond the saved-state value
                // and the shared four.
                val maskComposer: MaskComposer = scope.a(null, MaskComposer::class, null)
                RemoveWireTextViewModel(
                    savedStateHandle = handle,
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource,
                    maskComposer = maskComposer
                )
            }

            // Branch 7 matches branch 0's requests exactly and feeds them to ExportViewModel
            // instead.
            7 -> {
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context = AppHelpers.resolveContext(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                ExportViewModel(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource
                )
            }

            8 -> {
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                // Only branch 8 asks AppHelpers for an Application instead of a Context, matching
                // the application parameter of EditBackgroundCallbacks.
                val application: Application = AppHelpers.resolveApplication(scope)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                EditBackgroundCallbacks(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    application = application,
                    backgroundDataSource = backgroundDataSource
                )
            }

            9 -> {
                // Branch 9 requests EditBackgroundArgs before anything else. From here on, Context
                // comes from scope by class instead of from AppHelpers.
                val editBackgroundArgs: EditBackgroundArgs = scope.a(null, EditBackgroundArgs::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val context: Context = scope.a(null, Context::class, null)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                ImagePickerViewModel(
                    context = context,
                    backgroundDataSource = backgroundDataSource,
                    imageRepository = imageRepository,
                    editBackgroundArgs = editBackgroundArgs,
                    subscriptionRepository = subscriptionRepository
                )
            }

            10 -> {
                // Only branch 10 requests VideoRepository, and it still takes the image repository
                // as well.
                val videoRepository: VideoRepository = scope.a(null, VideoRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val context: Context = scope.a(null, Context::class, null)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                VideoPickerViewModel(
                    videoRepository = videoRepository,
                    subscriptionRepository = subscriptionRepository,
                    imageRepository = imageRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource
                )
            }

            11 -> {
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context: Context = scope.a(null, Context::class, null)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                // RemoteConfig is requested only by branch 11. Without it, the set matches the
                // else branch.
                val remoteConfig: RemoteConfig = scope.a(null, RemoteConfig::class, null)
                ImageStateCoroutine(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource,
                    remoteConfig = remoteConfig
                )
            }

            else -> {
                // The same four shared dependencies, all taken from scope with Context requested
                // by class.
                val imageRepository: ImageRepository = scope.a(null, ImageRepository::class, null)
                val subscriptionRepository: SubscriptionRepository =
                    scope.a(null, SubscriptionRepository::class, null)
                val context: Context = scope.a(null, Context::class, null)
                val backgroundDataSource: BackgroundDataSource = scope.a(null, BackgroundDataSource::class, null)
                PaywallViewModel(
                    imageRepository = imageRepository,
                    subscriptionRepository = subscriptionRepository,
                    context = context,
                    backgroundDataSource = backgroundDataSource
                )
            }
        }
    }

    companion object {
        @JvmField
        val factory0 = ViewModelFactory(0)
        @JvmField
        val factory1 = ViewModelFactory(1)
        @JvmField
        val factory2 = ViewModelFactory(2)
        @JvmField
        val factory3 = ViewModelFactory(3)
        @JvmField
        val factory4 = ViewModelFactory(4)
        @JvmField
        val factory5 = ViewModelFactory(5)
        @JvmField
        val factory6 = ViewModelFactory(6)
        @JvmField
        val factory7 = ViewModelFactory(7)
        @JvmField
        val factory8 = ViewModelFactory(8)
        @JvmField
        val factory9 = ViewModelFactory(9)
        @JvmField
        val factory10 = ViewModelFactory(10)
        @JvmField
        val factory11 = ViewModelFactory(11)
        @JvmField
        val factory12 = ViewModelFactory(12)
    }
}
