package ui.result

import android.graphics.Bitmap

/**
 * The Super Erase results of this run, each the photo before and after, by index: the remove-object
 * screen adds one per Super Erase removal and the result page shows the one its "index" names.
 */
class SuperEraseArguments {
    private val results = mutableListOf<Pair<Bitmap?, Bitmap?>>()

    /** Keeps a result; its index. */
    @Synchronized
    fun add(before: Bitmap?, after: Bitmap?): Int {
        results += before to after
        return results.lastIndex
    }

    @Synchronized
    operator fun get(index: Int): Pair<Bitmap?, Bitmap?> = results[index]
}
