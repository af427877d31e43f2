package events

import messages.PauseNotice

/** An error that the screen's own error view shows until it is dismissed: no popup. */
object DismissToken : PauseNotice(null)
