package preview

/** The preview's view model: the tree's app.editor.EditorViewModel, under the name the screen uses. */
typealias EditorPreviewViewModel = app.editor.EditorViewModel
