package callbacks

/** Closes what the screen keeps open while its upload runs. */
fun interface DismissCallback {
    fun dismiss()
}
