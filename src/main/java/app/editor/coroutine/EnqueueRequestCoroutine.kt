package app.editor.coroutine

internal suspend fun enqueueRequest(viewModel: FaceMaskViewModel, path: String) {
    val requestManager = viewModel.imageLoader
    val context = viewModel.appContext
    val builder = i8.g_2(context)
    builder.c = path
    builder.q = false
    builder.L = 1
    // The request is built from the path and run on the view model's image loader.
    requestManager.execute(builder.a())
}
