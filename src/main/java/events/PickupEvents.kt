package events

import pickup.PickupImageState

object LoadingEvent : PickupImageState
object LoadedEvent : PickupImageState
object ErrorEvent : PickupImageState
object ObjectRemovalEvent : PickupImageState
object RestoreEvent : PickupImageState
object TextRemovalEvent : PickupImageState
object WireRemovalEvent : PickupImageState
object UriSavedEvent : PickupImageState

/** A tool that opens on the photo as it is, without a prepared copy. */
enum class OpenToolEvent : PickupImageState { REMOVE_BACKGROUND, PASSPORT, EDITOR, ENHANCE_IMAGE, ANIME, RESTYLE, SKY_WIZARD }
