/*
 * Hands each value delivered by the helpers built over viewModel.state to
 * viewModel.onStateChanged.
 */
package ixvelio.app.remove.screen.removebg.editbackground

internal suspend fun BackgroundStateCollector(viewModel: EditBackgroundViewModel) {
    sk.f_2.e(sk.f_2.j(x3.y_2(viewModel.state, 15))) { value ->
        viewModel.onStateChanged(value)
    }
}
