package error

/** Where an error is reported: the screen's usual error popup. */
enum class ErrorCategory {
    DEFAULT,
}
