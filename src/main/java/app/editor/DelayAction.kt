/*
 * Suspends the caller for 600 milliseconds without blocking a thread.
 */
package app.editor

import kotlinx.coroutines.delay

class DelayAction {

    suspend operator fun invoke() {
        delay(600L)
    }

}
