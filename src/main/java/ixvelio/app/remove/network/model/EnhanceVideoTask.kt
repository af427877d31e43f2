package ixvelio.app.remove.network.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * One video enhancement task, as the backend created it and as the `tasks` table of
 * [database.TaskDatabase] keeps it. [localPath] is the trimmed video sent; the enhanced result is
 * downloaded beside it ([resultPath]).
 */
data class EnhanceVideoTask(
    val taskId: String,
    val uploadSignedUrl: String?,
    val localPath: String?,
    val downloadSignedUrl: String?,
    val progress: Int,
    val quality: String?,
    val createdAt: Long?,
    val uploadVideoAt: Long?,
    val uploadVideoUuid: String?,
    val aiCompletedAt: Long?,
    val status: String?,
) : Parcelable {
    val isCompleted: Boolean get() = status == STATUS_COMPLETED

    val resultPath: String? get() = localPath?.let { File(File(it).parentFile, "${taskId}_enhanced.mp4").path }

    val isResultVideoDownloaded: Boolean get() = resultPath?.let { File(it).length() > 0 } ?: false

    /** The video whose frame the task list shows. */
    val originPath: String? get() = localPath

    /** The result can be downloaded until [DOWNLOAD_WINDOW_MS] after the processing ended (or the task was created). */
    private val expiresAt: Long get() = (aiCompletedAt ?: createdAt ?: 0L) + DOWNLOAD_WINDOW_MS

    val timeLeftToDownloadInMinute: Long
        get() = maxOf(0L, (expiresAt - System.currentTimeMillis()) / 60_000L)

    fun isValidToShow(): Boolean = System.currentTimeMillis() < expiresAt

    /** Whether [name] is one of this task's files (its video or its result). */
    fun containFile(name: String): Boolean =
        localPath?.let { File(it).name } == name || resultPath?.let { File(it).name } == name

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(taskId)
        dest.writeString(uploadSignedUrl)
        dest.writeString(localPath)
        dest.writeString(downloadSignedUrl)
        dest.writeInt(progress)
        dest.writeString(quality)
        dest.writeValue(createdAt)
        dest.writeValue(uploadVideoAt)
        dest.writeString(uploadVideoUuid)
        dest.writeValue(aiCompletedAt)
        dest.writeString(status)
    }

    companion object {
        const val STATUS_CREATED = "CREATED"
        const val STATUS_UPLOADED = "UPLOADED"
        const val STATUS_PROCESSING = "PROCESSING"
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
        const val DOWNLOAD_WINDOW_MS = 24 * 60 * 60 * 1000L

        @JvmField
        val CREATOR = object : Parcelable.Creator<EnhanceVideoTask> {
            private val longs = Long::class.javaObjectType.classLoader

            override fun createFromParcel(p: Parcel) = EnhanceVideoTask(
                p.readString()!!, p.readString(), p.readString(), p.readString(), p.readInt(), p.readString(),
                p.readValue(longs) as Long?, p.readValue(longs) as Long?, p.readString(), p.readValue(longs) as Long?, p.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<EnhanceVideoTask>(size)
        }
    }
}
