package ixvelio.app.remove.screen.photoeditor.navigation

import android.content.Context
import android.util.AttributeSet
import com.airbnb.epoxy.EpoxyRecyclerView
import extensions.orFalse

class EditorMainBottomNavigationView : EpoxyRecyclerView {

  /**
   * Lazy, but the secondary constructor calls setController right away, so it is always built
   * during construction.
   */
  private val menuEpoxyController: EditorNavigationEpoxyController by lazy {
    EditorNavigationEpoxyController().apply {
      // Wired here as the merged ActionLambda's kind 20 does: the tapped tool goes to the listener.
      callbacks = { tool -> listener?.onToolSelected(tool) }
    }
  }

  var listener: EditorToolSelectionListener? = null
  var tool: EditorTool? = null
    set(value) {
      // When isCropTool returns true for the value, the assignment is dropped and the selection stays
      // as it was. A null value always passes through and clears the selection.
      if ((value?.let { isCropTool(it) }).orFalse()) return
      field = value
      menuEpoxyController.selectedItem = value
    }

  /**
   * Delegates with defStyleAttr 0.
   */
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setController(menuEpoxyController)
  }

  fun setTools(items: List<EditorTool>) {
    menuEpoxyController.items = items
  }
}
