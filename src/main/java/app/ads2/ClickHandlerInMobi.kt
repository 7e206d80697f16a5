package app.ads2

import android.view.View
import com.inmobi.media.D7_2
import com.inmobi.media.d8_2

// ClickHandler's kind 0: the InMobi SDK's own click, merged into ClickHandler by R8. Kept out of
// the build (the SDK is not served).
internal fun inMobiClick(first: Any?, second: Any?, view: View) =
            d8_2.a(first as d8_2, second as D7_2, view)
