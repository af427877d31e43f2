package ixvelio.app.remove.norvitra.data

/** A garment the portrait can be dressed in: its image (transparent around the garment) at [imageUrl]. */
data class ClothItem(val id: String, val imageUrl: String?)
