package shadowutils

import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow

/** Shadows are compared by id, so any shadow whose id is None's counts as none. */
fun LayerShadow?.isNone(): Boolean = this == null || id == LayerShadow.None.id
