package state

/** Kinds of failure an error popup tells apart: API and NETWORK can be retried, SERVER_OUTAGE ends the screen. */
enum class ErrorType {
    API,
    NETWORK,
    SERVER_OUTAGE,
    UNKNOWN,
}
