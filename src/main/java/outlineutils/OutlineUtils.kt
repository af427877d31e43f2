/*
 * Treats a missing outline, or one whose size is zero or less, as no outline.
 */
package outlineutils

import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerOutline

fun LayerOutline?.isNone(): Boolean = this == null || size <= 0
