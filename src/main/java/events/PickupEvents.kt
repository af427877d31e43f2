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
