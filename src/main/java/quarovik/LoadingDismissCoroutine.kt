/*
 * Suspends three seconds, then dismisses even after state was saved.
 */
package quarovik

import kotlinx.coroutines.delay

internal suspend fun LoadingDialogFragment.dismissAfterDelay() = delay(
    3000L,
).also {
    dismissAllowingStateLoss()
}
