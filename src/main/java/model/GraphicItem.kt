package model

/** An item of the collections' list, as the collection fragment names it. */
typealias GraphicItem = ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape
