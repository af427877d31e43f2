package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory

/** The app's shared Gson. */
object JsonSupport {
    @JvmField
    val gson = Gson()
}

/** The type of a stored list of collection categories. */
class CategoryListTypeToken : TypeToken<List<ImageGraphicCategory>>()
