package common

import ixvelio.app.remove.network.model.CustomResult
import android.os.Bundle
import androidx.core.os.bundleOf
import java.io.IOException

object Extensions {
    /** [block]'s value as a success, or a failed call as error 1400 (a failed network call). */
    suspend fun safeCall(block: suspend () -> Any): CustomResult<Any> =
        try {
            CustomResult.Success(block())
        } catch (e: IOException) {
            CustomResult.Error(1400)
        } catch (e: com.google.gson.JsonParseException) {
            CustomResult.Error(1400)
        }

    /** A fragment's arguments made of [pairs]. */
    fun argumentsOf(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
