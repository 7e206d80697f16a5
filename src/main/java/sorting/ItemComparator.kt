package sorting

import app.model.PdfDeviceItem

/**
 * The order of Home's device list wherever it is shown (kind: the caller's place, 5 after the
 * thumbnails, 6 on resume, 7 after a refresh): newest change first, then by name.
 */
class ItemComparator(private val kind: Int) : Comparator<PdfDeviceItem> {
    override fun compare(first: PdfDeviceItem, second: PdfDeviceItem): Int {
        val byDate = second.lastModified.compareTo(first.lastModified)
        return if (byDate != 0) byDate else first.name.compareTo(second.name, ignoreCase = true)
    }
}
