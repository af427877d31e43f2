/*
 * Starts the editor after a configured delay, loading the template and its concepts in parallel,
 * then hides the loading indicator after a second configured delay.
 */
package app.editor.load

import app.remove.core.AppConfigProvider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity

suspend fun LayerEditorActivity.loadEditor(template: Template) = coroutineScope {
    delay(AppConfigProvider.config.editorInitialLoadingTime)
    val templateJob = launch { loadTemplate(template) }

    val conceptJob = launch { loadConcepts(template) }

    // Hiding waits for both loads; a failure in either cancels the whole scope.
    templateJob.join()
    conceptJob.join()

    delay(AppConfigProvider.config.editorInitialDelayHideLoading)
    hideLoading()
}
