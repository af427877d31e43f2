/*
 * Advances cursor by one row and returns resultCursor if that row exists, or null past the end;
 * both kind branches behave alike.
 */
package app.remove.core

import android.database.Cursor

internal class NextRowIfAvailable(
    private val cursor: Cursor,
    private val resultCursor: Cursor,
    private val kind: Int,
) : Function0<Cursor?> {

    override operator fun invoke(): Cursor? {
        return when (kind) {
            0 -> if (cursor.moveToNext()) resultCursor else null
            else -> if (cursor.moveToNext()) resultCursor else null
        }
    }
}
