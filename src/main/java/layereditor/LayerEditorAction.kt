package layereditor

import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity

/**
 * A gated step of the layer editor, run once the gate lets it through: kind 13 after a watched ad,
 * kind 14 when the paywall comes back with a premium user. Both are the save.
 */
class LayerEditorAction(private val activity: LayerEditorActivity, private val kind: Int) : () -> Unit {
    override fun invoke() = activity.save()
}
