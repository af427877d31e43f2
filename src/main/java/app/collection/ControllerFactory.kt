/*
 * Builds list controllers on demand, acting as a lazy initializer through its function type. Kind
 * 0 yields a category controller already filled with categories parsed from a stored JSON string,
 * falling back to a built-in list. Any other kind yields a bare collection controller. Each invoke
 * call makes a new controller, so a caller that wraps an instance in lazy, as the shape fragment
 * does, gets one controller per lazy holder. The two companion instances cover the two kinds and
 * hold nothing but the kind.
 */
package app.collection

import io.Environment
import prefs.PremiumStatus
import json.CategoryListTypeToken
import json.JsonSupport
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.collection.CollectionCategoryEpoxyController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.collection.CollectionEpoxyController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.BaseListEpoxyController

class ControllerFactory(private val kind: Int) : () -> Any {
    companion object {
        @JvmField
        val categoryInstance = ControllerFactory(0)

        /**
         * Kind 1 falls into the else branch, as would any kind other than 0, so it builds the same
         * CollectionEpoxyController.
         */
        @JvmField
        val collectionInstance = ControllerFactory(1)
    }

    override fun invoke(): Any {
        // Branch on kind: 0 builds a filled category controller, and everything else builds a
        // collection controller with no items set here.
        return when (kind) {
            0 -> {
                // Typed as the base controller so that setItems takes a
                // List<ImageGraphicCategory>; apply returns the controller itself, which becomes
                // the value of this branch.
                val controller: BaseListEpoxyController<ImageGraphicCategory> = CollectionCategoryEpoxyController()
                controller.apply {
                    // The Type object carries the full element type List<ImageGraphicCategory>
                    // that fromJson needs, since a generic list type cannot be named by a class
                    // literal alone.
                    val type = CategoryListTypeToken().type
                    // setItems gets either the parsed list or, on any exception, the sixteen
                    // built-in categories. Each built-in entry has a key name, a path under
                    // backgrounds/ (one already percent-encoded with %20), a display name and the
                    // image's pixel size. For example, nature is 3200 by 4000, so it is taller
                    // than wide.
                    setItems(
                        try {
                            // Every way of lacking data ends in the catch. An absent stored string
                            // makes fromJson return null and !! throw NullPointerException. A
                            // stored "[]" parses to an empty list, ifEmpty turns it into null, and
                            // the elvis throws IllegalStateException. Malformed JSON makes Gson
                            // throw. Only a non-empty parsed list is used as is.
                            JsonSupport.gson.fromJson<List<ImageGraphicCategory>?>(
                                PremiumStatus.getString(Environment.current(), "KEY_SNAP_BG_EDITOR_COLLECTION_CATEGORY"),
                                type
                            )!!.ifEmpty { null } ?: throw IllegalStateException("Empty Template")
                        } catch (e: Exception) {
                            // built-in categories used when the remote list is missing, empty or unreadable
                            listOf(
                                ImageGraphicCategory(
                                    name = "black-white",
                                    path = "backgrounds/black-white/tarin-holt-nDd3dIkkOLo-unsplash.jpg",
                                    displayName = "Black & white",
                                    width = 5023,
                                    height = 3349,
                                ),
                                ImageGraphicCategory(
                                    name = "colorful",
                                    path = "backgrounds/colorful/pexels-ravi-mellor-1704120.jpg",
                                    displayName = "Colorful",
                                    width = 1724,
                                    height = 1417,
                                ),
                                ImageGraphicCategory(
                                    name = "gradient",
                                    path = "backgrounds/gradient/RB%20Gradient%20Background%20004.jpg",
                                    displayName = "Gradient",
                                    width = 3840,
                                    height = 2160,
                                ),
                                ImageGraphicCategory(
                                    name = "landscape",
                                    path = "backgrounds/landscape/ona-fairley-MxGPHq_UHaA-unsplash.jpg",
                                    displayName = "Landscape",
                                    width = 5669,
                                    height = 3189,
                                ),
                                ImageGraphicCategory(
                                    name = "light",
                                    path = "backgrounds/light/pexels-quillan-251603.jpg",
                                    displayName = "Light",
                                    width = 5184,
                                    height = 3456,
                                ),
                                ImageGraphicCategory(
                                    name = "nature",
                                    path = "backgrounds/nature/brisa-7d7OR-RvufU-unsplash-min.jpg",
                                    displayName = "Nature",
                                    width = 3200,
                                    height = 4000,
                                ),
                                ImageGraphicCategory(
                                    name = "pastel",
                                    path = "backgrounds/pastel/lio-ve-_C5zsV_p-YI-unsplash.jpg",
                                    displayName = "Pastel",
                                    width = 3648,
                                    height = 4560,
                                ),
                                ImageGraphicCategory(
                                    name = "podium-3d",
                                    path = "backgrounds/podium-3d/dario-penwick--G0xN0EOCHA-unsplash.jpg",
                                    displayName = "Podium 3D",
                                    width = 3000,
                                    height = 2250,
                                ),
                                ImageGraphicCategory(
                                    name = "seasons",
                                    path = "backgrounds/seasons/mira-castell-gKkiUhz8UvY-unsplash.jpg",
                                    displayName = "Seasons",
                                    width = 2126,
                                    height = 1417,
                                ),
                                ImageGraphicCategory(
                                    name = "shadow",
                                    path = "backgrounds/shadow/teodor-lunde-zB1JO_sWlOE-unsplash.jpg",
                                    displayName = "Shadow",
                                    width = 2126,
                                    height = 1417,
                                ),
                                ImageGraphicCategory(
                                    name = "sky",
                                    path = "backgrounds/sky/sela-zndRuT8ztME-unsplash.jpg",
                                    displayName = "Sky",
                                    width = 2126,
                                    height = 1417,
                                ),
                                ImageGraphicCategory(
                                    name = "street-wall",
                                    path = "backgrounds/street-wall/niko-harrow-4e3MNCrkxxg-unsplash.jpg",
                                    displayName = "Street & Wall",
                                    width = 2268,
                                    height = 1512,
                                ),
                                ImageGraphicCategory(
                                    name = "studio",
                                    path = "backgrounds/studio/ilse-varga-BlIhVfXbi9s-unsplash.jpg",
                                    displayName = "Studio",
                                    width = 6016,
                                    height = 4016,
                                ),
                                ImageGraphicCategory(
                                    name = "texture-pattern",
                                    path = "backgrounds/texture-pattern/emil-sorensen-8uZPynIu-rQ-unsplash.jpg",
                                    displayName = "Texture & pattern",
                                    width = 4000,
                                    height = 6000,
                                ),
                                ImageGraphicCategory(
                                    name = "wood",
                                    path = "backgrounds/wood/yuri-dalmat-q2Fyzn-KJOQ-unsplash.jpg",
                                    displayName = "Wood",
                                    width = 2126,
                                    height = 1417,
                                ),
                                ImageGraphicCategory(
                                    name = "workspace",
                                    path = "backgrounds/workspace/pexels-oren-317377-min.jpg",
                                    displayName = "Workspace",
                                    width = 2268,
                                    height = 1501,
                                ),
                            )
                        }
                    )
                }
            }
            else -> CollectionEpoxyController()
        }
    }
}
