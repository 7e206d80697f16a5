package core

import android.util.Log
import K1.h_2
import K1.i
import K1.l_2

/** Logs the app-wide session's subscription events; the session's ItemAdapter grants them. */
class BillingListener : l_2 {
    override fun a(purchase: i) {
        Log.d("inApp", "subscription purchased: ${purchase.k}")
    }

    override fun b(purchase: i) {
        Log.d("inApp", "subscription restored: ${purchase.k}")
    }

    override fun d(skuDetails: Map<String, h_2>) {}
}
