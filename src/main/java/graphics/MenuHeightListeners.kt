package graphics

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/** Moves the menu's height along the animation, the space below taking what the menu gives up. */
class MenuHeightUpdateListener(val view: View, val space: View, val startHeight: Int, val endSpaceHeight: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val height = animation.animatedValue as Int
        view.layoutParams = view.layoutParams.apply { this.height = height }
        space.layoutParams = space.layoutParams.apply { this.height = maxOf(0, endSpaceHeight - height) }
    }
}

/** At the animation's end, gives the space its height back and runs [onEnd]. */
class MenuHeightAnimatorListener(val onEnd: () -> Unit, val space: View, val spaceHeight: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        space.layoutParams = space.layoutParams.apply { height = spaceHeight }
        onEnd()
    }
}
