package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import com.airbnb.epoxy.EpoxyController
import kotlin.properties.Delegates

/** A list of [T] with one selected item; a change of either rebuilds the models. A tap goes to [callback] with its position. */
abstract class BaseListEpoxyController<T> : EpoxyController() {
  var items: List<T> by Delegates.observable(emptyList()) { _, _, _ -> requestModelBuild() }
  var selectedItem: T? by Delegates.observable(null) { _, _, _ -> requestModelBuild() }
  var callback: ((T, Int) -> Unit)? = null
}
