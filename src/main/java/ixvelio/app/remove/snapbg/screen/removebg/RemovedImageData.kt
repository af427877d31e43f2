package ixvelio.app.remove.snapbg.screen.removebg

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** A subject cut out of a photo: the PNG at [objecturi], transparent around the subject. */
@Keep
data class RemovedImageData(
    val objecturi: Uri,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(objecturi, flags)

    companion object CREATOR : Parcelable.Creator<RemovedImageData> {
        override fun createFromParcel(parcel: Parcel) =
            RemovedImageData(parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<RemovedImageData?> = arrayOfNulls(size)
    }
}
