package coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [block] on the IO dispatcher and returns its result to the caller's context. */
suspend fun <T> launchOnIo(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
