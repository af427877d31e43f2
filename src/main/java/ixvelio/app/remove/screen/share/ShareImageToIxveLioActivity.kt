package ixvelio.app.remove.screen.share

import app.ui.listeners.DispatchClickListener
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import coil.load
import common.getStreamUri
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity

/**
 * An image shared from another app (ACTION_SEND, EXTRA_STREAM): shows it and hands it to the
 * preview, where the user chooses a tool; back closes the screen.
 */
class ShareImageToIxveLioActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_image)
        val uri = intent.getStreamUri()
        findViewById<ImageView>(R.id.ivSharedImage)!!.load(uri)
        findViewById<View>(R.id.ibBack)!!.setOnClickListener(DispatchClickListener(this, 28))
        // A share without an image has none to hand over.
        findViewById<View>(R.id.btnChooseTool)!!.isEnabled = uri != null
        // The preview takes the image as the picker hands it over (StartPreviewCoroutine), with no tool chosen yet.
        findViewById<View>(R.id.btnChooseTool)!!.setOnClickListener {
            startActivity(
                Intent(this, EditorPreviewActivity::class.java)
                    .putExtra("uri", uri)
                    .putExtra("ARG_IS_SAMPLE_IMAGE", false)
                    .putExtra("result_uri", null as Parcelable?),
            )
        }
    }
}
