package ixvelio.app.remove.screen.removebg.crop

import android.graphics.Rect

/** A crop to [rect] (in the photo's pixels), as the error popup offers it again. */
data class CropRectAction(val rect: Rect)
