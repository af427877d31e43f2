package ixvelio.app.remove.screen.developer

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.DispatchClickListener
import ixvelio.app.remove.R

/** The developer screen: all the tree keeps of it is its close button. */
class DeveloperActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer)
        findViewById<View>(R.id.btnClose)!!.setOnClickListener(DispatchClickListener(this, 18))
    }
}
