package ixvelio.app.remove.snapbg.screen.editor.main.preview.layer

/** The layer editor's canvas, as its preview names it. */
typealias LayerLayout = ixvelio.app.remove.snapbg.customview.LayerLayout
