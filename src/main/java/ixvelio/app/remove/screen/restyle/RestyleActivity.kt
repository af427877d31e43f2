package ixvelio.app.remove.screen.restyle

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.restore.RestorationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import restyle.RestyleViewModel

/** Restyle a photo: the restore screen with the backend's restyle call and the restyle limit. */
class RestyleActivity : RestorationActivity() {
    override val viewModel: RestyleViewModel by viewModel()

    override val loadingTitle = R.string.popup_loading_restyling
}
