package app.history

/**
 * One erase in the remove-object history: the result image and the erased mask (base64 PNGs, or a
 * cached file's path), the backend session that holds the result, the session of a Super Erase
 * result, the image id, the object ids removed, and how they were chosen.
 */
data class EditResult(
    val image: String?,
    val mask: String?,
    val sessionId: String,
    val resultSessionId: String?,
    val imageId: String?,
    val objectIds: List<String>,
    /** A Super Erase result, which free users unlock with premium. */
    @JvmField val flagged: Boolean,
    val isAutoSelect: Boolean,
    val isManual: Boolean,
) {
    val imagePath: String? get() = image

    val maskPath: String? get() = mask

    /** A selection painted by hand, which the automatic suggestions don't show. */
    @JvmField val hidden: Boolean = isManual

    /** The history keeps one name per session and way of choosing: the ids removed. */
    @JvmField val key: String = sessionId

    @JvmField val variant: Boolean = isManual

    @JvmField val name: String? = objectIds.joinToString(",")
}
