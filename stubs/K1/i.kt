// Stand-in for the Play Billing wrapper's purchase record (obfuscated K1.i): k is the product id.
package K1

class i(@JvmField val k: String)
