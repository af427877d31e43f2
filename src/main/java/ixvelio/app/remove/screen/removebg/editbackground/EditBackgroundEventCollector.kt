/*
 * Collects view model events with plain collect, so each event is fully handled before the next
 * one.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import androidx.compose.ui.platform.o3_2

class EditBackgroundEventCollector internal constructor(private val fragment: EditBackgroundFragment) {
    suspend fun collectEvents() {
        fragment.viewModel.events.collect(o3_2(fragment, 5))
    }
}
