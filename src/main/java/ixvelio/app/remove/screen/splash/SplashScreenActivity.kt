/*
 * Splash screen that builds its view binding by hand, loads a background image from the app's
 * assets with Coil, and starts the splash view model's work. It inflates the layout and checks the
 * three required child views one after another. If any is absent it throws, naming the first
 * missing ID. Once the content view is set, it registers a state collector and an event collector,
 * then launches two coroutines in the view model's scope. onResume may start a monitor service,
 * and onDestroy cancels the view model scope.
 */
package ixvelio.app.remove.screen.splash

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ThumbnailVideoBinding
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import coil.Coil
import coil.request.ImageRequest
import com.facebook.internal.repeatOnStarted
import io.DialogUtils
import logging.Logger
import prefs.PremiumStatus
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.ProgressView
import ixvelio.app.remove.util.AliveMonitorService
import splashscreen.SplashDataLoader
import splashscreen.SplashEventCollector
import splashscreen.SplashStateCollector
import splashscreen.SplashStepTask
import splashscreen.SplashViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SplashScreenActivity : AppCompatActivity() {
  lateinit var binding: ThumbnailVideoBinding

  /**
   * The view model is constructed directly, not through a ViewModelProvider, so nothing clears it;
   * onDestroy cancels its scope so the launched coroutines end with the activity.
   */
  val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) { SplashViewModel() }

  companion object {
    const val DEFAULT_FLAG = 0
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Launched again from the launcher while the task already runs: keep the existing task.
    if (!isTaskRoot && intent.hasCategory("android.intent.category.LAUNCHER") &&
      intent.action != null && intent.action.equals("android.intent.action.MAIN", false)
    ) {
      finish()
      return
    }
    val view = layoutInflater.inflate(R.layout.activity_splash_screen, null, false)
    // missingId always holds the ID being looked up next, so a failed lookup leaves it naming the
    // first absent view; e.g. if background is found but loading_progress is not, the exception
    // names loading_progress.
    var missingId = R.id.background
    val background = ViewBindings.findChildViewById<ImageView>(view, R.id.background)
    if (background != null) {
      missingId = R.id.loading_progress
      val progress = ViewBindings.findChildViewById<ProgressView>(view, R.id.loading_progress)
      if (progress != null) {
        missingId = R.id.vAppName
        val appName = ViewBindings.findChildViewById<LinearLayout>(view, R.id.vAppName)
        if (appName != null) {
          binding = ThumbnailVideoBinding(view as ConstraintLayout, background, progress, appName, 0)
          setContentView(binding.root)

          val thumbnail = binding.thumbnail as ImageView
          val imageLoader = Coil.imageLoader(thumbnail.context)
          // Coil enqueues the request asynchronously and sets the decoded asset image on the view
          // when it is ready; the layout shows without waiting for it.
          val request = ImageRequest.Builder(thumbnail.context)
          request.data("file:///android_asset/images/home_bg.webp")
          request.target(thumbnail)
          imageLoader.enqueue(request.build())

          repeatOnStarted(this, SplashStateCollector(this))

          repeatOnStarted(this, SplashEventCollector(this))

          val splashViewModel = viewModel
          // Both coroutines run concurrently in the same scope, and the data loader receives the
          // activity as well as the view model.
          splashViewModel.viewModelScope.launch(block = SplashStepTask(2))
          splashViewModel.viewModelScope.launch(block = SplashDataLoader(splashViewModel, this))
          return
        }
      }
    }
    // Reached only when one of the nested lookups returned null.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
  }

  override fun onResume() {
    super.onResume()
    // The flag defaults to true, so when no value is stored the service is started, and it is
    // started again on every resume while the flag stays true.
    if (PremiumStatus.getBoolean(
        DialogUtils.preferences(),
        "first_launch", true)
    ) {
      // startService throws IllegalStateException when the app may not start services from the
      // background; catching RuntimeException covers that, and the failure is only logged.
      try {
        startService(Intent(this, AliveMonitorService::class.java))
      } catch (e: RuntimeException) {
        val tree = Logger.tree
        tree.tag("LogService")
        tree.error(null, "unable to start service")
      }
    }
  }

  override fun onDestroy() {
    viewModel.viewModelScope.cancel()
    super.onDestroy()
  }
}
