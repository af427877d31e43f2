/*
 * Stateless markers of the image pickup flow: loading, loaded and error, then one for each tool or
 * screen a picked photo goes on to.
 */
package events

import pickup.PickupImageState

/**
 * Each is a single object with no data, so states are matched by identity.
 */
object LoadingEvent : PickupImageState
object LoadedEvent : PickupImageState
object ErrorEvent : PickupImageState
object ObjectRemovalEvent : PickupImageState
object RestoreEvent : PickupImageState
object TextRemovalEvent : PickupImageState
object WireRemovalEvent : PickupImageState
object UriSavedEvent : PickupImageState
object EnhanceEvent : PickupImageState
object ProfilePhotoEvent : PickupImageState
object EffectSelectionEvent : PickupImageState
object RemoveBackgroundEvent : PickupImageState
object EditorEvent : PickupImageState
object RestyleEvent : PickupImageState
object SkyWizardEvent : PickupImageState
object SnapBgEvent : PickupImageState
object DefaultServiceEvent : PickupImageState
