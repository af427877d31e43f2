package item

/** An entry of an insert-layer list (a graphic shape or a collection photo) that a tap hands to its fragment. */
interface ListItem
