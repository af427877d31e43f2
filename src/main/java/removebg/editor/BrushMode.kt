package removebg.editor

/** What the remove-background brush does where it goes; the editor's tabs in this order. */
enum class BrushMode { ERASE, RESTORE }
