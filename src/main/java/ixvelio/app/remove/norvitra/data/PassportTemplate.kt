/*
 * A country's passport template parcels itself so it can travel as an Intent extra. writeToParcel
 * and CREATOR must keep the same field order.
 */
package ixvelio.app.remove.norvitra.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A country's passport photo: its [width] × [height] in pixels, and the smaller size a free
 * export gets. Served by the backend's passport templates.
 */
data class PassportTemplate(
    val id: String,
    val country: String,
    val name: String,
    val width: Int,
    val height: Int,
    @SerializedName("free_width") val freeWidth: Int,
    @SerializedName("free_height") val freeHeight: Int,
) : Parcelable {
    /**
     * Returns the config's free size unchanged; nothing here checks that it is smaller than width
     * × height.
     */
    fun getFreeExportWidth(): Int = freeWidth

    fun getFreeExportHeight(): Int = freeHeight

    override fun describeContents(): Int = 0

    /**
     * Field order here is the contract createFromParcel reads back: three strings, then four ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(country)
        writeString(name)
        writeInt(width)
        writeInt(height)
        writeInt(freeWidth)
        writeInt(freeHeight)
    }

    companion object CREATOR : Parcelable.Creator<PassportTemplate> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // The strings were written from non-null properties, so !! holds for parcels this
            // class wrote; a new field has to be added at the same position in both methods.
            PassportTemplate(readString()!!, readString()!!, readString()!!, readInt(), readInt(), readInt(), readInt())
        }

        override fun newArray(size: Int): Array<PassportTemplate?> = arrayOfNulls(size)
    }
}
