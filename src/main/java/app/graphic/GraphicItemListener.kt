package app.graphic

/** Told when a graphic item's close icon removes it. */
interface GraphicItemListener {
    fun removeGraphic(layout: GraphicLayout)
}
