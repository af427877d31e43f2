/*
 * Carries the cut-out's uri back to the caller as a Parcelable under the "data" extra.
 */
package ixvelio.app.remove.norvitra.screen.removebg

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Keep stops shrinking tools from removing or renaming the class, which the parcel machinery
 * needs.
 */
@Keep
data class NorviTraRemovedImageData(
    val objectUri: Uri,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The only field is written as a nested Parcelable, and createFromParcel must read it in the
     * same form.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(objectUri, flags)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<NorviTraRemovedImageData> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // objectUri is non-null, so the value written is never null and the !! holds for
            // parcels written by this class.
            val objectUri = readParcelable<Uri>(Uri::class.java.classLoader)!!
            NorviTraRemovedImageData(objectUri)
        }

        override fun newArray(size: Int): Array<NorviTraRemovedImageData?> = arrayOfNulls(size)
    }
}
