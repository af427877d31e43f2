package extensions

/** The value, or false where there is none. */
fun Boolean?.orFalse(): Boolean = this ?: false
