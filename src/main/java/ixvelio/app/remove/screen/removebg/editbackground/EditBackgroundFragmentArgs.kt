/*
 * Reads the edit_background destination's one required argument, the cut-out's file path, from a
 * navigation bundle.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the edit_background destination: the cut-out PNG's path. */
data class EditBackgroundFragmentArgs(val editFilePath: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditBackgroundFragmentArgs {
            bundle.classLoader = EditBackgroundFragmentArgs::class.java.classLoader
            // A bundle without editFilePath throws IllegalArgumentException with this message.
            return EditBackgroundFragmentArgs(requireNotNull(bundle.getString("editFilePath")) { "editFilePath is missing" })
        }
    }
}
