/*
 * Turns one product id into a list that holds only it.
 */
package products

object ProductIds {
    @JvmStatic
    fun of(productId: String): List<String> = listOf(productId)
}
