package ixvelio.app.remove.network.model

/** The backend's answer to a background removal: the subject's mask, a base64 PNG. */
data class RemoveBackgroundResponse(val mask: String? = null)
