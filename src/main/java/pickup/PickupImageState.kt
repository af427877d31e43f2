package pickup

/** What preparing a picked photo tells the screen: loading, ready for a tool, or failed. */
interface PickupImageState
