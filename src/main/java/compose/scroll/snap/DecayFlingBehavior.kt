/*
 * Fling handler that moves a scroll to a snap position in two phases. Both fling and
 * flingWithListener go through animateFling, which runs FlingAnimateContinuation under
 * motionScale. First comes an approach animation toward an offset the SnapOffsetProvider derives
 * from the velocity, then a snap animation to the final offset. Equality and hashCode use all four
 * constructor values.
 */
package compose.scroll.snap

import animation.AnimSpec
import animation.AnimationUtils
import animation.DecaySpec
import animation.FloatAnimationState
import gestures.DurationScale
import gestures.FlingHandler
import gestures.FlingScrollReceiver
import gestures.ScrollReceiver
import kotlinx.coroutines.withContext

class DecayFlingBehavior(
    val snapOffsetProvider: SnapOffsetProvider,
    val approachSpec: AnimSpec,
    val decaySpec: DecaySpec,
    val snapSpec: AnimSpec,
) : FlingHandler {
    val motionScale: DurationScale = androidx.compose.foundation.gestures.a_2.d

    companion object {
        suspend fun animateApproach(
            behavior: DecayFlingBehavior,
            scrollScope: ScrollReceiver,
            offset: Float,
            velocity: Float,
            onUpdate: ScrollDeltaListener,
        ): FloatAnimationState {
            // With no distance or no velocity, no approach animation runs and a new state built
            // from the inputs is returned.
            if (Math.abs(offset) == 0f || Math.abs(velocity) == 0f) {
                return AnimationUtils.newState(offset, velocity, 28)
            }

            val decay = behavior.decaySpec
            // Decay when it reaches the offset on its own, else animate towards it
            val approachAnimation = if (Math.abs(AnimationUtils.targetValue(decay, velocity)) >= Math.abs(offset)) {
                androidx.appcompat.app.s_2(decay, 0)
            } else {
                androidx.appcompat.app.s_2(behavior.approachSpec, 1)
            }

            val result = approachAnimation.k(scrollScope, offset, velocity, onUpdate)
            return result.currentState
        }
    }

    override suspend fun fling(scope: FlingScrollReceiver, initialVelocity: Float): Float {
        return flingWithListener(scope, initialVelocity, IgnoreFloat.NO_OP)
    }

    suspend fun animateFling(
        scope: FlingScrollReceiver,
        initialVelocity: Float,
        onUpdate: (Float) -> Unit,
    ): SnapAnimationResult = withContext(motionScale) {
        FlingAnimateContinuation(
            initialVelocity = initialVelocity,
            scrollScope = scope,
            decay = this@DecayFlingBehavior,
            onUpdate = onUpdate
        ).run()
    }.also {
        // Once the animation returns, onUpdate gets a final 0.
        onUpdate(0f)
    }

    suspend fun flingWithListener(
        scope: FlingScrollReceiver,
        initialVelocity: Float,
        onUpdate: (Float) -> Unit,
    ): Float {
        val result = animateFling(scope, initialVelocity, onUpdate)
        // Leftover velocity is passed on only if the snap left offset unconsumed; a snap that
        // completes reports 0.
        return if (result.remainingOffset != 0f) result.currentState.velocity else 0f
    }

    override fun equals(other: Any?): Boolean {
        return other is DecayFlingBehavior &&
            other.snapSpec == snapSpec &&
            other.decaySpec == decaySpec &&
            other.approachSpec == approachSpec &&
            other.snapOffsetProvider == snapOffsetProvider
    }

    override fun hashCode(): Int {
        var result = snapSpec.hashCode() * 31
        result = (decaySpec.hashCode() + result) * 31
        result = (approachSpec.hashCode() + result) * 31
        return snapOffsetProvider.hashCode() + result
    }
}
