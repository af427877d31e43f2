package viewmodel

/** The fragments' lazy view model, as the collection fragment names it. */
typealias PickupImageContinuation = base.PickupImageContinuation
