/*
 * Rejects position -1 and the "add_image" entry.
 */
package app.convertor.tasks

import c1.SelectionPredicate

class ImageItemTouchCallback(@JvmField val target: ImageSelectionAdapter) : SelectionPredicate() {
    // The "add_image" placeholder entry can never be selected
    override fun a(position: Int): Boolean {
        return position != -1 && target.items[position] != "add_image"
    }

    override fun b(value: Any): Boolean {
        // b receives a numeric key and narrows it to an Int index into items.
        val vars = (value as Number).toLong().toInt()
        return vars != -1 && target.items[vars] != "add_image"
    }
}
