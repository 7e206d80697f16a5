// Stand-in for the Play Billing wrapper's listener (obfuscated K1.l_2): a purchase made, a purchase
// restored when the store connects, and the prices of the products the service was asked for.
package K1

interface l_2 {
    fun a(purchase: i)

    fun b(purchase: i)

    fun d(skuDetails: Map<String, h_2>)
}
