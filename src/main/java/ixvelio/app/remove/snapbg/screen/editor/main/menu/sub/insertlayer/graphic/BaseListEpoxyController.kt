package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import com.airbnb.epoxy.EpoxyController

/** A list of [T] with one selected item; a change of either rebuilds the models. A tap goes to [callback] with its position. */
abstract class BaseListEpoxyController<T> : EpoxyController() {
    @set:JvmName("assignItems")
    var items: List<T> by RebuildOnChangeProperty(emptyList(), this, 0)
    var selectedItem: T? by RebuildOnChangeProperty(null, this, 1)
    var callback: ((T, Int) -> Unit)? = null

    fun setItems(list: List<T>) {
        items = list
    }
}
