package ixvelio.app.remove.screen.splash

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import coroutines.CoroutineLauncher
import app.binding.ThumbnailVideoBinding
import imageloader.RequestManagerProvider
import imagerequest.ImageRequestBuilder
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
import viewutils.ViewBinder

class SplashScreenActivity : AppCompatActivity() {
  lateinit var binding: ThumbnailVideoBinding

  private val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) { SplashViewModel() }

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
      // Return before inflating, so a finished duplicate never calls setContentView or touches
      // binding.
      return
    }
    val view = layoutInflater.inflate(R.layout.activity_splash_screen, null, false)
    // missingId always names the view being looked up next, so the exception at the end reports
    // the first view that is absent.
    var missingId = R.id.background
    val background = ViewBinder.findChildViewById(R.id.background, view) as ImageView?
    if (background != null) {
      missingId = R.id.loading_progress
      val progress = ViewBinder.findChildViewById(R.id.loading_progress, view) as ProgressView?
      if (progress != null) {
        missingId = R.id.vAppName
        val appName = ViewBinder.findChildViewById(R.id.vAppName, view) as LinearLayout?
        if (appName != null) {
          // The binding is built only after all three views are found, so binding stays
          // uninitialized on every failing path.
          binding = ThumbnailVideoBinding(view as ConstraintLayout, background, progress, appName, 0)
          setContentView(binding.root)

          val thumbnail = binding.thumbnail as ImageView
          val imageLoader = RequestManagerProvider.get(thumbnail.context)
          val request = ImageRequestBuilder(thumbnail.context)
          request.data = "file:///android_asset/images/home_bg.webp"
          request.target(thumbnail)
          imageLoader.enqueue(request.build())

          com.facebook.internal.x_2.m0(this, SplashStateCollector(this, null))

          com.facebook.internal.x_2.m0(this, SplashEventCollector(this, null))

          val splashViewModel = viewModel
          CoroutineLauncher.launch(
            com.bumptech.glide.c_2.g0(splashViewModel), null, 0, SplashStepTask(2, null), 3
          )
          CoroutineLauncher.launch(
            com.bumptech.glide.c_2.g0(splashViewModel), null, 0,
            SplashDataLoader(splashViewModel, this, null), 3
          )
          return
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
  }

  override fun onResume() {
    super.onResume()
    // The flag defaults to true when it has never been stored, so the service is started on each
    // resume until it is saved as false.
    if (PremiumStatus.getBoolean(
        DialogUtils.preferences(),
        "first_launch", true)
    ) {
      // startService can throw (for example IllegalStateException). The failure is only logged, so
      // the splash keeps running instead of crashing.
      try {
        startService(Intent(this, AliveMonitorService::class.java))
      } catch (e: RuntimeException) {
        val tree = Logger.tree
        tree.tag("LogService")
        tree.error(null, "unable to start service")
      }
    }
  }
}
