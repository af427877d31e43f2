package actions

/** The state of a view model's background work: idle, or failed with its error. */
sealed interface ActionState

object ActionStateDefault : ActionState

data class ActionStateWithData(val data: Any?) : ActionState
