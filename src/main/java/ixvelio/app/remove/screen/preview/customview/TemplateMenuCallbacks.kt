package ixvelio.app.remove.screen.preview.customview

import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem

/** What the templates tab tells its owner. */
interface TemplateMenuCallbacks {
    /** A template tapped, at [position] in the list flattened across categories. */
    fun onTemplateClick(item: TemplateItem, position: Int)

    /** Take the applied templates off the photo. */
    fun onRevert()

    /** Open the full list of templates. */
    fun onMore()

    /** Load the categories again after a failure. */
    fun onRetry()
}

/** The loading placeholder's retry. */
fun interface LoadingCallbacks {
    fun tryAgain()
}
