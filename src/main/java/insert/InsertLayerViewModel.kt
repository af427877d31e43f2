package insert

import androidx.lifecycle.ViewModel
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The layer editor's insert menus' shared view model: the shapes picked in them, for the editor to insert. */
class InsertLayerViewModel : ViewModel() {
    val selection = Selection()

    /** The selection, as the collection list names it. */
    val shapeSelection get() = selection

    class Selection {
        private val picked = MutableSharedFlow<ImageGraphicShape>(extraBufferCapacity = 8)
        val shapes: SharedFlow<ImageGraphicShape> = picked

        fun select(shape: ImageGraphicShape) {
            picked.tryEmit(shape)
        }

        fun send(shape: ImageGraphicShape) = select(shape)
    }
}
