package extras

import android.os.Bundle
import androidx.core.os.bundleOf

object BundleFactory {
    /** A bundle of one string, for an analytics event. */
    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = bundleOf(key to value)

    @JvmStatic
    fun create(key: String, value: String?): Bundle = bundleOf(key, value)
}
