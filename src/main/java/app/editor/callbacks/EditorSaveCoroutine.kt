package app.editor.callbacks

import com.karumi.dexter.R

import ixvelio.app.remove.screen.photoeditor.EditorActivity

class EditorSaveCoroutine(val editor: EditorActivity) : suspend (qn.d0_2) -> Unit {
    override suspend fun invoke(scope: qn.d0_2) {
        // A null export ends the coroutine without starting a save. The app name is read here and
        // passed to the job.
        val bitmap = editor.exportBitmap() ?: return
        val viewModel = editor.viewModel
        val appName = editor.getString(R.string.app_name)
        jj.i_2.t1(
            com.bumptech.glide.c_2.g0(viewModel),
            null,
            0,
            SavePhotoJob(viewModel, bitmap, appName),
            3
        )
    }
}
