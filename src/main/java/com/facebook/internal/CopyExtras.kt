package com.facebook.internal

import android.content.Intent

/** Copies the extras of [source] into [target], so the next screen gets what this one was opened with. */
fun copyExtras(target: Intent, source: Intent) {
    source.extras?.let { target.putExtras(it) }
}
