package dragging

/** A screen whose grid cells can start dragging themselves (see SortImageHolder). */
interface DragStarter
