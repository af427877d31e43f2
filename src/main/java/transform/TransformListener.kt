package transform

/** Told when the user lets go of a layer he moved. */
interface TransformListener {
    fun onTransformEnd()
}
