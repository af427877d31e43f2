package checker

import android.graphics.Bitmap

/** Whether [bitmap] holds the same pixels as [reference], so that nothing in it is new. */
fun checkBitmap(reference: Bitmap?, bitmap: Bitmap): Boolean = reference?.sameAs(bitmap) == true
