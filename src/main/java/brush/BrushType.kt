package brush

/** What a finger stroke on the remove-object pad does: paint to remove, lasso, or paint to keep. */
enum class BrushType {
    BRUSH,
    LASSO,
    RESTORE,
}
