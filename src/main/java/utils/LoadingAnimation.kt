package utils

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/** The loading spinner's turn: one full turn a second about the view's centre, repeated. */
fun loadingAnimation(): Animation =
    RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000L
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
    }
