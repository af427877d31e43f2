/*
 * Loads a template's concepts through loadConceptLayers on the IO dispatcher, suspending until it
 * returns.
 */
package app.editor.load

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity

suspend fun LayerEditorActivity.loadConcepts(template: Template) {
    val conceptsToLoad = template.concepts
    withContext(Dispatchers.IO) {
        // Plain this here is the coroutine scope, hence the labelled receiver.
        loadConceptLayers(conceptsToLoad, activity = this@loadConcepts)
    }
}
