package widgets

/** The save button: ready, greyed out, or showing that the daily limit is used up. */
enum class SaveButtonState {
    ENABLE,
    DISABLE,
    LIMIT,
}
