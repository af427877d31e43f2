/*
 * Waits 100 ms, then writes the given scale into the view model's state.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun EditBackgroundViewModel.applyDelayedScale(value: Float) {
    delay(100)
    _state.update { (it.copy(scale = value)) }
}
