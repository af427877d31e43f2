/*
 * Carries out one fling for DecayFlingBehavior. It starts from a signed approach distance,
 * animates the approach, asks the provider for the snap offset at the remaining velocity, and
 * animates to that offset. A shared FloatRef holds the distance still to go; both phases reduce it
 * through ScrollDeltaListener, which forwards each new value to onUpdate.
 */
package compose.scroll.snap

import animation.AnimationUtils
import gestures.ScrollReceiver
import kotlin.jvm.internal.Ref

class FlingAnimateContinuation(
    private val initialVelocity: Float,
    private val scrollScope: ScrollReceiver,
    private val decay: DecayFlingBehavior,
    private val onUpdate: (Float) -> Unit,
) {
    suspend fun run(): SnapAnimationResult {
        val approachOffset = Math.abs(decay.snapOffsetProvider.coerceSnapOffset(initialVelocity))
        // The magnitude comes from the provider and the sign from the velocity.
        val value = Ref.FloatRef().apply { element = Math.signum(initialVelocity) * approachOffset }

        onUpdate(value.element)

        val result = DecayFlingBehavior.animateApproach(
            behavior = decay,
            scrollScope = scrollScope,
            offset = value.element,
            velocity = initialVelocity,
            onUpdate = ScrollDeltaListener(value, onUpdate, 1),
        )

        val snapOffset = decay.snapOffsetProvider.snapOffsetForFling(result.velocity)
        value.element = snapOffset

        val stateForSnap = AnimationUtils.copyState(result, 0f, 0f, 30)
        return animateToTarget(
            scrollScope,
            snapOffset,
            snapOffset,
            stateForSnap,
            decay.snapSpec,
            ScrollDeltaListener(value, onUpdate, 0),
        )
    }
}
