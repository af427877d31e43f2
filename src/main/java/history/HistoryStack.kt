package history

/** Undo and redo history: the last entry of [undoStack] is the state shown. */
class HistoryStack<T> {
    val undoStack = ArrayList<T>()
    val redoStack = ArrayList<T>()

    fun current(): T? = undoStack.lastOrNull()
}
