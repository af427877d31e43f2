package com.facebook.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Runs [block] each time [owner] is started, cancelling it each time it stops. */
fun repeatOnStarted(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }

/** Hands each value of [flow] to [action] while [owner] is started. */
fun <T> collectWhileStarted(flow: Flow<T>, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    repeatOnStarted(owner) { flow.collect { action(it) } }
