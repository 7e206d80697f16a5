package loading

import ads.AppOpenAdGate
import android.content.Context

// While a picked file is still on its way in, the app-open ad stays off.
object LoadingHelper {
    @JvmStatic
    fun setLoading(context: Context, loading: Boolean) = AppOpenAdGate.setEnabled(context, !loading)
}
