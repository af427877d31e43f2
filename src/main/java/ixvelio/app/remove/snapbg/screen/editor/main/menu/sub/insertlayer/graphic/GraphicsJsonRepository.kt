package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import com.google.gson.Gson
import data.BackgroundDataSource
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory

/** Reads the graphics catalogue from the asset host (blocking; the caller moves it off the main thread). */
class GraphicsJsonRepository(private val dataSource: BackgroundDataSource) {
    fun fetch(url: String): List<ImageGraphicCategory> =
        Gson().fromJson(String(dataSource.download(url)), Array<ImageGraphicCategory>::class.java).toList()
}
