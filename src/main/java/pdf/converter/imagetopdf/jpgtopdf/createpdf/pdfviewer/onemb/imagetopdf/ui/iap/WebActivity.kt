/*
 * Shows the page at the intent's URL in a WebView beneath a title bar, both built in code rather
 * than from a layout resource. open() starts the screen with the title and URL under EXTRA_TITLE
 * and EXTRA_URL.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.BaseLocaleActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** Shows one page (terms of use, privacy policy) under a title bar; tapping the bar closes it. */
class WebActivity : BaseLocaleActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TextView(this).apply {
            // A missing title extra leaves the bar blank.
            text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            // This padding is in pixels, not dp.
            setPadding(32, 32, 32, 32)
            setOnClickListener { finish() }
        }
        webView = WebView(this).apply {
            // With a WebViewClient set, links open inside this WebView instead of being handed to
            // another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 gives the WebView all the height left under the title bar.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }

    companion object {
        const val EXTRA_TITLE = "web_title"
        const val EXTRA_URL = "web_url"

        @JvmStatic
        fun open(activity: Activity, title: String, url: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url))
        }
    }
}
