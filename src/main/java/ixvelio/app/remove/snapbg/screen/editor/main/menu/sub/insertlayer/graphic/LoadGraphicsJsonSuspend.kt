/*
 * Builds the catalogue URL by appending a fixed path to the environment's base URL. That base must
 * end in a slash, because no separator is added. The repository's result is returned untyped for
 * the caller to cast.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import io.Environment
import ixvelio.app.remove.IxveLioApplication
import urls.AssetUrls

// Fetches the graphics catalogue JSON from the asset host
suspend fun loadGraphicsJsonSuspend(viewModel: GraphicCategoryViewModel): Any {
    val loader = viewModel.jsonRepository
    val strategy = IxveLioApplication.instance
    val baseUrl = AssetUrls.baseUrl(Environment.current())
    val url = "${baseUrl}magiccut/templates/jsons/graphics.json"
    return loader.fetch(url)
}
