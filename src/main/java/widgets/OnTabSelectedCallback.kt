package widgets

/** A tab of an editor's tab bar chosen; [onTabSelected] gets its position. */
fun interface OnTabSelectedCallback {
    fun onTabSelected(position: Int)

    /** The chosen tab tapped again: by default chosen again. */
    fun onTabReselected(position: Int) = onTabSelected(position)
}
