/*
 * Suspends until the view model's repository load() finishes and returns whatever it yields.
 */
package ixvelio.app.remove.screen.removebg.editbackground

internal suspend fun BackgroundLoadCoroutine(viewModel: EditBackgroundViewModel) =
    viewModel.repository.load()
