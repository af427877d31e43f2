/*
 * Implements SnapOffsetProvider over a GridScrollState. snapOffsetForFling scans the visible items
 * for the nearest anchor offsets at or below zero and at or above zero, then picks one by fling
 * direction. coerceSnapOffset turns a velocity into a distance rounded down to whole average item
 * sizes, minus one item.
 */
package compose.scroll.snap

import animation.AnimationUtils
import animation.DecaySpec
import gestures.ScrollOrientation
import grid.GridScrollState
import spline.SplineDecay

class SnapOffsetCalculator(private val sliderState: GridScrollState, private val snapPolicy: SnapAnchor) : SnapOffsetProvider {
    override fun snapOffsetForFling(flingVelocity: Float): Float {
        val state = sliderState
        val visibleItems = state.layoutInfo.visibleItems
        val anchor = snapPolicy
        var lowerBound = Float.NEGATIVE_INFINITY
        var upperBound = Float.POSITIVE_INFINITY

        for (index in 0 until visibleItems.size) {
            val item = visibleItems[index]
            val layoutInfo = state.layoutInfo
            val measureResult = layoutInfo.measureResult
            // Size of the viewport along the scroll axis
            val viewportSize = (if (layoutInfo.orientation == ScrollOrientation.Vertical) {
                com.facebook.appevents.p_2.c(measureResult.width, measureResult.height) and 0xffffffffL
            } else {
                com.facebook.appevents.p_2.c(measureResult.width, measureResult.height) shr 32
            }).toInt()
            val offset = kotlin.jvm.internal.l_2.k(
                viewportSize,
                -state.layoutInfo.startContentPadding,
                state.layoutInfo.endContentPadding,
                item.size,
                item.offset,
                anchor,
            )
            // lowerBound keeps the largest offset not above 0 and upperBound the smallest not
            // below 0; an offset of exactly 0 sets both.
            if (offset <= 0f && offset > lowerBound) {
                lowerBound = offset
            }
            if (offset >= 0f && offset < upperBound) {
                upperBound = offset
            }
        }

        val density = state.density
        val direction = when {
            // Below the minimum fling velocity, converted to pixels, the closer bound wins, with
            // ties going to upperBound. Otherwise positive velocity picks upperBound and negative
            // velocity picks lowerBound.
            Math.abs(flingVelocity) < density.toPx(minFlingVelocity) -> 0
            flingVelocity > 0f -> 1
            else -> 2
        }

        return when (direction) {
            0 -> if (Math.abs(upperBound) <= Math.abs(lowerBound)) upperBound else lowerBound
            1 -> upperBound
            2 -> lowerBound
            else -> 0f
        }.let {
            // With no item on the chosen side the bound stays infinite and 0 is returned instead.
            if (it == Float.POSITIVE_INFINITY || it == Float.NEGATIVE_INFINITY) {
                0f
            } else {
                it
            }
        }
    }

    override fun coerceSnapOffset(velocity: Float): Float {
        val density = sliderState.density
        val decay = SplineDecay(density)
        // For example, a decay distance of 950 with an average item size of 200 gives 4 items, so
        // the result is 200 × 4 − 200 = 600, signed like the velocity. Any distance under two
        // items gives 0.
        val itemCount = Math.floor(
            (Math.abs(Math.abs(AnimationUtils.targetValue(DecaySpec(decay), velocity))) / averageItemSize()).toDouble()
        ).toFloat()

        val coerceSnapOffset = (averageItemSize() * itemCount - averageItemSize()).coerceAtLeast(0f)

        return if (coerceSnapOffset != 0f) coerceSnapOffset * Math.signum(velocity) else coerceSnapOffset
    }

    fun averageItemSize(): Float {
        val layoutInfo = sliderState.layoutInfo
        return if (layoutInfo.visibleItems.isNotEmpty()) {
            layoutInfo.visibleItems.sumOf { it.size }.toFloat() / layoutInfo.visibleItems.size
        } else {
            0f
        }
    }
}
