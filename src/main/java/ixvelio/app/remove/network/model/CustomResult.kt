package ixvelio.app.remove.network.model

/** A backend call's outcome: its data, or the error code the screen reports (1600 offline, 1400 failed). */
sealed class CustomResult<out T> {
    data class Success<out T>(val data: T) : CustomResult<T>()

    data class Error(val errorCode: Int) : CustomResult<Nothing>()
}
