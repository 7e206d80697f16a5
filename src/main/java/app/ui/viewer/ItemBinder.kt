package app.ui.viewer

/**
 * The compress dialog's action: given the output name and the JPEG quality it starts the
 * compression and returns true, or returns false when that name is taken.
 */
interface ItemBinder : (String, Int) -> Boolean
