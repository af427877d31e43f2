/*
 * Orders two strings alphabetically without regard to case; kind picks a branch, but both branches
 * compare the same way, so both companion instances agree.
 */
package app.remove.core

internal class IgnoreCaseComparator(
    private val kind: Int,
) : Function2<String, String, Int> {

    companion object {
        val IGNORE_CASE_ORDER = IgnoreCaseComparator(1)
        val IGNORE_CASE_ORDER_ALT = IgnoreCaseComparator(0)
    }

    override operator fun invoke(p1: String, p2: String): Int {
        return when (kind) {
            1 -> p1.compareTo(p2, ignoreCase = true)
            else -> p1.compareTo(p2, ignoreCase = true)
        }
    }
}
