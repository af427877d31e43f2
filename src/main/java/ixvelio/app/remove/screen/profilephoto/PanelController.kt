package ixvelio.app.remove.screen.profilephoto

/** The screen's observer of the cut-out photo: [CroppedImageObserver] under the name the activity uses. */
typealias PanelController = CroppedImageObserver
