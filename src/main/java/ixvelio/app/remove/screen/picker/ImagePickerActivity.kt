/*
 * Lets the user pick a photo from a device album, the camera or a sample, then hands it to the
 * photo feature named by serviceName. The view model's albumsState fills the album list, and the
 * selected album decides what the photo grid shows. Each pick goes through onImagePicked, which
 * blocks repeat picks with isAcceptingImage, then through sendImageToService, which either returns
 * the photo to the caller or asks the view model to process it for the feature. The open*
 * overrides start each feature's screen through activityLauncher, and the picker closes once that
 * screen returns.
 */
package ixvelio.app.remove.screen.picker

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import prefs.PremiumStatus
import com.facebook.internal.copyExtras
import com.facebook.internal.repeatOnStarted
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.editor2.BaseActivity
import oq.Album
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import qa.FileUriProvider
import app.binding.ImagePickerBinding
import ixvelio.app.remove.R
import ixvelio.app.remove.ads.admob.OpenAdsManager
import ixvelio.app.remove.screen.anime.effects.EffectSelectionActivity
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity
import ixvelio.app.remove.screen.enhance.EnhanceImageActivity
import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity
import ixvelio.app.remove.screen.removebg.RemoveBackgroundActivity
import ixvelio.app.remove.screen.restore.RestorationActivity
import ixvelio.app.remove.screen.restyle.RestyleActivity
import ixvelio.app.remove.screen.skywizard.SkyWizardActivity
import ixvelio.app.remove.snapbg.screen.home.SnapBgMainActivity
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import timber.log.Timber
import app.popup.ImagePreviewDialog
import app.popup.LoadingDialog
import insets.WindowInsetsHelper
import state.EditorState as PickerViewState
import pickup.PickupImageState

class ImagePickerActivity : BaseActivity(), ImagePickerListener, AlbumPickerListener {

    /**
     * Built in onCreate from serviceName, and it is also the grid's load-state source.
     */
    lateinit var imagePickerController: ImagePickerController
    private lateinit var albumPickerController: AlbumPickerController

    /**
     * This lazy is not synchronized, so it must only be read from the main thread, as every use
     * here is.
     */
    override val viewModel: ImagePickerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ImagePickerViewModel>()
    }

    /**
     * Set in onCreate and nulled in onDestroy; the many binding!! uses throw outside that span.
     */
    var binding: ImagePickerBinding? = null
    /**
     * The coroutine that feeds the grid from shownAlbum. It is cancelled before a new album
     * starts, so only one album streams into the grid at a time.
     */
    private var job: Job? = null

    /** The album whose photos the grid shows. */
    private var shownAlbum: Album? = null

    /**
     * Gate against repeated picks. onImagePicked closes it, and it only reopens when the ad step
     * finishes in sendImageToService or when the enhance preview closes without "select".
     */
    var isAcceptingImage = true

    /**
     * Without a "service" extra, the deep link's or the extra's FEATURE names it (remove_object when none does).
     */
    private val serviceName: String by lazy { intent.getStringExtra("service") ?: PickerFeatureLambda(this, 0)() as String }

    val permissionManager: PermissionHelper by lazy {
        PermissionHelper(this)
    }
    /**
     * Any result, whether OK or cancelled, finishes the picker, so leaving a feature screen also
     * leaves the picker.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    {
        finish()
    }

    /**
     * On return from the settings screen, the photos reload only if at least one media permission
     * is now held.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (permissionManager.hasAnyPermission()) {
            viewModel.reload()
        }
    }

    /**
     * Only an OK result counts; a cancelled capture leaves the picker waiting. launchCamera must
     * have set viewModel.cameraFile first, and the captured photo is passed on as a non-sample
     * pick.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { cameraFile ->
        if (cameraFile!!.resultCode == Activity.RESULT_OK) {
            viewModel.updateCameraFile()
            onImagePicked(viewModel.imageUri, false)
        }
    }

    private val openAdsManager: OpenAdsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<OpenAdsManager>()
    }

    override fun onBackPressed() {
        // While the album overlay is open, Back closes it and stays on this screen.
        if (binding!!.layoutAlbum.visibility == View.VISIBLE) {
            setAlbumVisible(false)
        } else {
            Firebase.analytics.logEvent("IMAGE_PICKER_CLICK_BACK", Bundle())
            super.onBackPressed()
        }
    }

    /**
     * The loading indicator is hidden at once, and the state is handled in a lifecycle coroutine,
     * which is cancelled if the activity is destroyed.
     */
    override fun onStateChanged(state: PickerViewState) {
        hideLoading()
        lifecycleScope.launch {
            handleState(state)
        }
    }

    override fun onPickupImageState(pickupImageState: PickupImageState) {
        lifecycleScope.launch {
            super.onPickupImageState(pickupImageState)
        }
    }

    /**
     * Only the selection is stored here. The albumsState collector in onCreate reacts to it and
     * swaps the grid's album.
     */
    override fun onAlbumSelected(album: Album?) {
        setAlbumVisible(false)
        viewModel.albumsState.update { it.copy(selectedAlbum = album) }
    }

    /**
     * Unlike most open* methods, this one and openRestyle call the base implementation before
     * building the intent.
     */
    override fun openEnhanceImage() {
        super.openEnhanceImage()
        hideLoading()
        val intentEnhanceImage = Intent(this, EnhanceImageActivity::class.java)
        intentEnhanceImage.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        intentEnhanceImage.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(intentEnhanceImage)
    }

    override fun openRestyle() {
        super.openRestyle()
        hideLoading()
        val intentEnhanceImage = Intent(this, RestyleActivity::class.java)
        intentEnhanceImage.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        intentEnhanceImage.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(intentEnhanceImage)
    }

    /**
     * Every feature intent carries the photo as "uri" and the sample flag as
     * "ARG_IS_SAMPLE_IMAGE".
     */
    override fun openProfilePhoto() {
        hideLoading()
        val intentProfilePhoto = Intent(this, ProfilePhotoActivity::class.java)
        intentProfilePhoto.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        intentProfilePhoto.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(intentProfilePhoto)
    }

    override fun openDefaultService() {
        openService("")
    }

    override fun openEditor() {
        hideLoading()
        val editImageActivity = Intent(this, EditorActivity::class.java)
        editImageActivity.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        editImageActivity.putExtra("uri", viewModel.imageUri)
        activityLauncher.launch(editImageActivity)
    }

    override fun openEffectSelection() {
        hideLoading()
        val effectSelectionIntent = Intent(this, EffectSelectionActivity::class.java)
        effectSelectionIntent.putExtra("extra_is_photo_selected", true)
        effectSelectionIntent.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        effectSelectionIntent.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(effectSelectionIntent)
    }

    /**
     * Wire and text removal share one screen and are told apart only by the "service" extra.
     */
    override fun openRemoveWire() {
        hideLoading()
        val textWireRemoveIntent = Intent(this, RemoveWireTextActivity::class.java)
        textWireRemoveIntent.putExtra(
            "service",
            "remove_wire"
        )
        textWireRemoveIntent.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        textWireRemoveIntent.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(textWireRemoveIntent)
    }

    override fun openRemoveText() {
        hideLoading()
        val textWireRemoveIntent = Intent(this, RemoveWireTextActivity::class.java)
        textWireRemoveIntent.putExtra(
            "service",
            "remove_text"
        )
        textWireRemoveIntent.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        textWireRemoveIntent.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(textWireRemoveIntent)
    }

    override fun openRemoveObject() {
        hideLoading()
        val textWireRemoveIntent = Intent(this, RemoveObjectActivity::class.java)
        textWireRemoveIntent.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        textWireRemoveIntent.putExtra(
            "uri",
            viewModel.imageUri
        )
        // The picker's launching intent is also passed to copyExtras together with the new intent.
        val originIntent = intent
        copyExtras(textWireRemoveIntent, originIntent)
        activityLauncher.launch(textWireRemoveIntent)
    }

    override fun openSkyWizard() {
        hideLoading()
        val intentSkyWizard = Intent(this, SkyWizardActivity::class.java)
        intentSkyWizard.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        intentSkyWizard.putExtra("uri", viewModel.imageUri)
        activityLauncher.launch(intentSkyWizard)
    }

    /** SnapBG: the picked photo is cut out first, then its home opens on the photo and the cut-out. */
    override fun openSnapBg() {
        // This result goes to snapBgCutoutLauncher, not activityLauncher, so the picker stays open
        // until the cut-out step reports back.
        hideLoading()
        snapBgCutoutLauncher.launch(Intent(this, DetectAndRemoveBackgroundActivity::class.java).setData(viewModel.imageUri))
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val snapBgCutoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val cutout = result.data?.getParcelableExtra<RemovedImageData>("data") ?: return@registerForActivityResult
        // With no "data" parcelable in the result, for example after a cancel, the return above
        // leaves the picker open. Otherwise the SnapBG home gets both the original photo and the
        // cut-out, and the picker finishes when that home returns.
        activityLauncher.launch(Intent(this, SnapBgMainActivity::class.java).setData(viewModel.imageUri).putExtra("data", cutout))
    }

    override fun openRestoration() {
        hideLoading()
        val restorationIntent = Intent(this, RestorationActivity::class.java)
        restorationIntent.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        restorationIntent.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(restorationIntent)
    }

    override fun openRemoveBackground() {
        hideLoading()
        val removeBgActivity = Intent(this, RemoveBackgroundActivity::class.java)
        removeBgActivity.putExtra(
            "ARG_IS_SAMPLE_IMAGE",
            isSampleImage
        )
        removeBgActivity.putExtra(
            "uri",
            viewModel.imageUri
        )
        activityLauncher.launch(removeBgActivity)
    }

    override fun onImagePicked(uri: Uri?, isSampleImage: Boolean) {
        // A second tap while the first pick is still in progress is dropped here.
        if (!isAcceptingImage) {
            return
        }
        isAcceptingImage = false
        lifecycleScope.launch { showDelayedFlag() }
        viewModel.imageUri = uri
        this.isSampleImage = isSampleImage
        // Premium users skip the enhance preview. Other users in "enhance_image" confirm the photo
        // in ImagePreviewDialog first, and the dialog's result listener in onCreate continues the
        // flow.
        if (PremiumStatus.isPremium()) {
            sendImageToService(uri)
        } else if (serviceName == "enhance_image") {
            val arg = Bundle()
            arg.putParcelable("IMAGE_URI", uri)
            arg.putBoolean("IS_SAMPLE", isSampleImage)
            val previewDialog = ImagePreviewDialog()
            previewDialog.arguments = arg
            previewDialog.show(
                supportFragmentManager, "ENHANCE_MODE_SELECT_DIALOG_FRAGMENT"
            )
        } else if (serviceName == "anime") {
            // For "anime" the send waits until the activity is at least started.
            lifecycleScope.launchWhenStarted {
                sendImageToService(uri)
            }
        } else {
            sendImageToService(uri)
        }
    }

    override fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        intent.resolveActivity(packageManager)?.also {
            val file = try {
                val newFile = viewModel.fileManager.createCameraTempFile()
                viewModel.cameraFile = newFile
                newFile
            } catch (fileException: IOException) {
                Timber.tag("LogService").e(fileException, "Unable to create camera temp file")
                null
            }
            if (file != null) {
                // The camera writes into this temp file's uri, and cameraLauncher later reads it
                // back through the view model.
                val tempCameraFileUri: Uri? = FileUriProvider.getUriForFile(this, file)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraFileUri)
                cameraLauncher.launch(intent)
                // Set only once the camera has actually been launched.
                openAdsManager.skipNextAd = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImagePickerBinding.inflate(layoutInflater)
        setContentView(binding!!.rootLayout)
        val bundle = Bundle()
        Firebase.analytics.logEvent("IMAGE_PICKER_LAUNCH", bundle)
        val adView: AdView? = adsHelper.getAdView()
        // The banner slot collapses when adsHelper has no ad view to give.
        if (adView == null) {
            binding!!.adView.visibility = View.GONE
        } else {
            binding!!.adView.visibility = View.VISIBLE
            binding!!.adView.removeAllViews()
            binding!!.adView.addView(adView)
        }

        val insetsHelper = WindowInsetsHelper()
        insetsHelper.applyTo(binding!!.rootLayout)

        imagePickerController = ImagePickerController(
            serviceName,
            applicationContext,
            this
        )
        albumPickerController = AlbumPickerController().apply {
            this.listener = this@ImagePickerActivity
        }

        binding!!.galleryList.setController(imagePickerController)
        binding!!.galleryList.setItemSpacingRes(R.dimen.space_tiny)
        // Three columns for photos, while albums below are a plain vertical list.
        binding!!.galleryList.setLayoutManager(GridLayoutManager(this, 3))
        binding!!.albumList.setLayoutManager(LinearLayoutManager(this))
        binding!!.albumList.setController(albumPickerController)
        binding!!.selectedAlbumLayout.setOnClickListener {
            // The header toggles the overlay, and tapping the overlay outside a row closes it.
            setAlbumVisible(binding!!.layoutAlbum.visibility != View.VISIBLE)
        }
        binding!!.layoutAlbum.setOnClickListener {
            setAlbumVisible(false)
        }
        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }
        imagePickerController
            .addLoadStateListener { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    hideLoading()
                }
            }

        // If the highlight text is missing from the full prompt, indexOf gives -1, setSpan throws,
        // and runCatching swallows it. The banner's visibility and click handler below are then
        // never set.
        runCatching {
            val fullText = getString(R.string.image_picker_prompt_update_permission)
            val spanText = getString(R.string.image_picker_prompt_update_permission_highlight)
            val spanStart = fullText.indexOf(spanText)
            val spanEnd = spanStart + spanText.length
            val ssb = SpannableStringBuilder()
            ssb.append(fullText)
            ssb.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(UnderlineSpan(), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding!!.permissionText.text = SpannedString(ssb)
            binding!!.layoutUpdatePermission.visibility =
                if (permissionManager.hasPartialMediaAccess()) View.VISIBLE else View.GONE
            binding!!.layoutUpdatePermission.setOnClickListener {
                // The second argument is true here and false in the first permission request
                // below.
                permissionManager.requestPermissions({ granted ->
                    if (granted) {
                        viewModel.reload()
                    }
                }, true)
            }
        }

        // check permissions
        if (!permissionManager.hasAnyPermission()) {
            // Without any permission, albums still load while the request is pending, and a grant
            // reloads everything.
            permissionManager.requestPermissions({ granted ->
                if (granted) {
                    viewModel.reload()
                }
            }, false)
            lifecycleScope.launch {
                viewModel.loadAlbums()
            }
        } else {
            viewModel.reload()
        }

        // bind view model state
        repeatOnStarted(this) {
            // Every emission replaces the album list. The grid only changes when the selected
            // album differs from the one already shown, so repeated emissions of the same
            // selection do nothing.
            viewModel.albumsState.collect { state ->
                albumPickerController.albums = state.albums
                // A newly selected album's photos replace the grid's.
                state.selectedAlbum?.takeIf { it != shownAlbum }?.let { album ->
                    shownAlbum = album
                    job?.cancel()
                    job = lifecycleScope.launch { collectStarted(album) }
                }
            }
        }

        // The enhance preview's select goes on with its photo; its other buttons let the user pick again.
        supportFragmentManager.setFragmentResultListener(ImagePreviewDialog.RESULT, this) { _, result ->
            if (result.getString("action") == "select") {
                // The enhance preview returns its own uri and sample flag, and those replace the
                // ones set in onImagePicked.
                isSampleImage = result.getBoolean("IS_SAMPLE")
                sendImageToService(result.getParcelable("IMAGE_URI"))
            } else {
                // Any other action reopens the gate so the user can pick again.
                hideLoading()
                isAcceptingImage = true
            }
        }

        // dismiss a loading dialog restored from the saved state
        if (savedInstanceState != null) {
            (supportFragmentManager.fragments.lastOrNull() as? LoadingDialog)?.dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // If the partial-access banner is showing but the user has since granted full access, for
        // example in settings, the banner is hidden and the photos reload.
        if (binding != null && binding!!.layoutUpdatePermission.visibility == View.VISIBLE && !permissionManager.hasPartialMediaAccess()) {
            binding!!.layoutUpdatePermission.visibility = View.GONE
            viewModel.reload()
        }
    }

    fun setAlbumVisible(visible: Boolean) {
        binding!!.layoutAlbum.setVisibility(if (visible) View.VISIBLE else View.GONE)
        // Showing turns the toggle icon from 0 to -180 degrees, and hiding turns it back from -180
        // to 0. fillAfter keeps the icon at the end angle.
        val toValue = if (visible) 0f else -180f
        val fromValue = if (visible) -180f else 0f
        val anim: Animation = RotateAnimation(
            toValue,
            fromValue,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        anim.duration = 200
        anim.fillAfter = true
        binding!!.toggleImage.startAnimation(anim)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad view is detached before the binding is dropped.
        binding!!.adView.removeAllViews()
        binding = null
    }

    fun sendImageToService(uri: Uri?) {
        // A caller that launched the picker with SHOULD_SEND_RESULT gets the uri and sample flag
        // back as the result, and no feature runs.
        if (intent.getBooleanExtra("SHOULD_SEND_RESULT", false)) {
            val intent = Intent()
            intent.data = uri
            intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            viewModel.isLoading.update { false }

            val adsHelper = adsHelper
            // Whether or not an interstitial is shown, this callback reopens isAcceptingImage and
            // passes the ad outcome to LoadingCallback. Without an interstitial it runs at once
            // with true.
            val onAdFinished: (Boolean) -> Unit = { isAcceptingImage = true; LoadingCallback(this)(it) }
            if (adsHelper.shouldShowInterstitial()) {
                adsHelper.interstitialAdManager.show(this, onAdFinished)
            } else {
                onAdFinished(true)
            }
            // The feature work starts right away and does not wait for the ad to finish. For
            // example, "restyle" calls processRestyle with the picked uri.
            when (serviceName) {
                "enhance_image" -> viewModel.processEnhance(uri)
                "passport_maker" -> viewModel.processPassport(uri)
                "remove_wire" -> viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.prepareRemoveWire(uri)
                }
                "remove_text" -> viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.prepareRemoveText(uri)
                }
                "anime" -> viewModel.processAnime(uri)
                "remove_background" -> viewModel.processRemoveBackground(uri)
                "restoration" -> viewModel.processRestoration(uri)
                "editor" -> viewModel.processEditor(uri)
                "restyle" -> viewModel.processRestyle(uri)
                "sky_wizard" -> viewModel.processSkyWizard(uri)
                "snap_bg" -> viewModel.processSnapBg(uri)
                "remove_object" -> viewModel.processRemoveObject(uri)
                else -> {
                    // Names with no branch of their own go to prepareService with the name read
                    // out once here.
                    val service = serviceName
                    viewModel.viewModelScope.launch {
                        viewModel.prepareService(uri, service)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
