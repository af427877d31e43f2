/*
 * Reads the cutout from the intent, has the view model generate its background once per fresh
 * start, and builds a vertical layout in code: a Save button above the result image. The collector
 * enables Save only while a result bitmap exists. Save writes off the main thread, then either
 * shows an error toast or finishes with the uri. Dismissing an error closes the screen.
 */
package ixvelio.app.remove.snapbg.screen.backgroundgeneration

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.editor2.BaseActivity
import com.facebook.internal.collectWhileStarted
import errors.ErrorState
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Generates a background for the cutout given as "data" ([RemovedImageData]) and shows the cutout on
 * it; Save puts the result in the gallery and returns RESULT_OK with its `uri`. With no cutout the
 * screen closes.
 */
class BackgroundGenerationActivity : BaseActivity() {
    override val viewModel: BackgroundGenerationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cutout = intent.getParcelableExtra<RemovedImageData>("data") ?: return finish()
        // Only on a fresh start: after a recreation the retained view model already holds or is
        // still producing the result, so generating again would repeat the backend call.
        if (savedInstanceState == null) viewModel.generate(cutout.objecturi)
    }

    override fun setupViews() {
        val image = ImageView(this).apply { id = R.id.image_result; adjustViewBounds = true }
        // Starts disabled; the result collector enables it once a bitmap arrives.
        val save = Button(this).apply { id = R.id.btn_save; setText(R.string.snapbg_save); isEnabled = false }
        save.setOnClickListener {
            lifecycleScope.launch {
                // Writing the PNG to the gallery is blocking I/O, so it runs on the IO dispatcher,
                // and the toast or finish then runs back on the main thread.
                val uri = withContext(Dispatchers.IO) { viewModel.save() }
                if (uri == null) {
                    Toast.makeText(this@BackgroundGenerationActivity, R.string.snapbg_save_error, Toast.LENGTH_SHORT).show()
                } else {
                    setResult(RESULT_OK, Intent().putExtra("uri", uri))
                    finish()
                }
            }
        }
        // The ids set above are how observeViewModel finds these views again.
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(save); addView(image) })
    }

    override fun observeViewModel() {
        collectWhileStarted(viewModel.result, this) { bitmap ->
            findViewById<ImageView>(R.id.image_result)!!.setImageBitmap(bitmap)
            findViewById<Button>(R.id.btn_save)!!.isEnabled = bitmap != null
        }
        collectWhileStarted(viewModel.error, this) { it?.let(::handleError) }
    }

    override fun onErrorDismissed(errorState: ErrorState) = finish()
}
