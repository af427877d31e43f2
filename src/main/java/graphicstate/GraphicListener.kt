package graphicstate

/** The photo editor screen, told through its graphic view when the graphics change. */
interface GraphicListener

/** The ids of the graphic views on the photo, bottom to top. */
data class GraphicIds(val viewIds: List<Int>)
