/*
 * Shows a list of languages with the caller's current choice marked, and hands the picked language
 * back to the caller as the activity result. onCreate inflates the layout and checks that it has
 * the views it needs. If ads are allowed, it loads a native ad into the binding's container. It
 * then fills the list with an adapter whose click callback sets RESULT_OK with the code and index
 * extras and finishes. A back press instead returns DEFAULT_RESULT_CODE.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language_settings

import app.ads.AdHelper
import app.ads.AdManager
import app.ads.AdPlacement
import ads.loadInScreenAd
import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseLocaleActivity
import com.bumptech.glide.c_2
import display.ActivityHelper
import adapter.LocaleAdapter
import language.ItemDecoration
import layouts.ActivityLanguageSettingsBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import app.common.CallbackHolder
import app.common.getLanguageList
import androidx.core.view.ViewCompat

class LanguageSettingsActivity : BaseLocaleActivity() {

    private lateinit var binding: ActivityLanguageSettingsBinding
    /**
     * Index of the entry to mark. It comes from the "selected_index" extra and falls back to 0,
     * the first entry, when the extra is absent.
     */
    private var selectedIndex: Int = 0
    private lateinit var languageRecyclerView: RecyclerView

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller gets 0, the same
        // value as RESULT_CANCELED, and can tell a back press from a pick.
        setResult(DEFAULT_RESULT_CODE)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_language_settings, null, false)
        // The layout must contain the ad container and the language list
        val adContainer = c_2.l(R.id.languageSettingsAdContainer, view) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.languageSettingsAdContainer))
        // The list view is only checked for presence here. It is looked up again with findViewById
        // once the content view is set.
        c_2.l(R.id.recyclerViewLanguages, view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerViewLanguages))
        binding = ActivityLanguageSettingsBinding(view as LinearLayout, adContainer, false, 3)

        // Window configuration and the inset listener below run only on API 35 (VANILLA_ICE_CREAM)
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ActivityHelper.configureWindow(window, true)
        }
        setContentView(binding.root)

        selectedIndex = intent.getIntExtra("selected_index", 0)
        val title = intent.getStringExtra("title") ?: getString(R.string.settings)

        // Set up native ad if enabled
        if (!AdHelper.isAdsRemoved(this)) {
            // Both checks must pass, the ad removal flag and CallbackHolder's permission; if
            // either fails, no ad request is made.
            if (CallbackHolder.canShowAds(this)) {
                AdPlacement.NATIVE_LANGUAGE_SETTINGS_V43.also {
                    it.adConfig.setNativeAdLayout(R.layout.custom_native_ad_banner_lang_setting)
                }.loadInScreenAd({}, AdManager, binding.container, this, {}, { _ ->
                })
            }
        }

        // This must come after setContentView, because findViewById searches the activity's
        // attached view hierarchy.
        languageRecyclerView = findViewById<RecyclerView>(R.id.recyclerViewLanguages)!!
        languageRecyclerView.setLayoutManager(LinearLayoutManager(this))
        languageRecyclerView.addItemDecoration(ItemDecoration(this))
        val languageList = getLanguageList()

        // The chosen language goes back to the caller (Home), which stores and applies it.
        languageRecyclerView.setAdapter(LocaleAdapter(languageList, selectedIndex) { data, index ->
            setResult(RESULT_OK, Intent().putExtra("language_code", data.code).putExtra("language_index", index))
            // Finishing right after setResult returns control to the caller together with the
            // language code and index extras.
            finish()
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val rootView = findViewById<View>(android.R.id.content)
            ViewCompat.setOnApplyWindowInsetsListener(rootView!!) { _, insets ->
                insets
            }
        }
    }
}
