package logging

import timber.log.Timber

/** The app's log, written through Timber. */
object Logger {
    @JvmField
    val tree = LogTree()

    @JvmField
    val DEFAULT = tree
}

class LogTree {
    /** Tags the next message only, as Timber does. */
    fun tag(tag: String): LogTree {
        Timber.tag(tag)
        return this
    }

    fun debug(message: String) {
        Timber.d(message)
    }

    fun error(throwable: Throwable?, message: String) {
        Timber.e(throwable, message)
    }

    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }
}
