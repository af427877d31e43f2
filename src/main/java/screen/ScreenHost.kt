package screen

// NavigationActionCallback's kind 11 makes a screen's media-permission helper, as its kind 5 makes
// the image picker's PermissionHelper, and its kind 10 opens the app's settings from that helper:
// the screen is the video picker and the helper its MediaPermissionHelper.
typealias ScreenHost = ixvelio.app.remove.screen.video.picker.VideoPickerActivity
typealias ScreenHostDelegate = ixvelio.app.remove.screen.video.picker.MediaPermissionHelper
