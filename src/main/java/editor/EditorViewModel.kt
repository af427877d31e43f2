package editor

/** The layer editor's insert view model, as the collection fragment names it. */
typealias EditorViewModel = insert.InsertLayerViewModel
