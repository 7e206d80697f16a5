package binding

/**
 * The item callback a BaseHolderAdapter hands to each of its holders: any two-argument function,
 * which the holder invokes in the form it was written for (item and position, view and item).
 */
typealias ItemBinder = Function2<Nothing, Nothing, Unit>
