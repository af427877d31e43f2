package extensions

/** The value, or false where there is none. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** True only for a value that is there and true. */
fun Boolean?.isTrue(): Boolean = this == true
