/*
 * Packs any number of strings, including none, into a list.
 */
package shared

object CollectionUtils {
    @JvmStatic
    fun asList(vararg items: String): List<String> = listOf(*items)
}
