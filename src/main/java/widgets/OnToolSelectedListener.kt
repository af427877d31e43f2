package widgets

/** Told when the user picks another tab of BottomToolsView. */
fun interface OnToolSelectedListener {
    fun onToolSelected(tool: BottomTool)
}
