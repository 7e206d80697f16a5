package app.ads

import com.hm.admanagerx.AdConfig

/**
 * The app's ad placements, each with its own config. Remote config may change a placement's ad
 * type and unit under the placement's name (AdConfig.fetchAdConfigFromRemote). The unit ids here
 * are neutral placeholders named after the placement.
 */
enum class AdPlacement(var adConfig: AdConfig) {
    AD_SPLASH_FIRST_V43(AdConfig("inter", "ad_unit_splash_first")),
    AD_SPLASH_SECOND_V43(AdConfig("inter", "ad_unit_splash_second")),
    APP_OPEN_AD_V43(AdConfig("app_open", "ad_unit_app_open").apply { isAppOpenAdAppLevel = true }),
    INTER_CREATED_OPEN_V43(AdConfig("inter", "ad_unit_inter_created_open")),
    INTER_DOC_BACK_PRESS_V43(AdConfig("inter", "ad_unit_inter_doc_back_press")),
    INTER_DOC_OPEN_INTENT_BACK_V43(AdConfig("inter", "ad_unit_inter_doc_open_intent_back")),
    INTER_DOC_OPEN_INTENT_V43(AdConfig("inter", "ad_unit_inter_doc_open_intent")),
    INTER_DOC_OPEN_V43(AdConfig("inter", "ad_unit_inter_doc_open")),
    INTER_LANGUAGE_SELECTION_V43(AdConfig("inter", "ad_unit_inter_language_selection")),
    INTER_RESULT_SAVE_V43(AdConfig("inter", "ad_unit_inter_result_save")),
    NATIVE_BANNER_HOME_V43(AdConfig("native", "ad_unit_native_banner_home")),
    NATIVE_CAMERA_V43(AdConfig("native", "ad_unit_native_camera")),
    NATIVE_EXIT_V43(AdConfig("native", "ad_unit_native_exit")),
    NATIVE_HOME_1_V43(AdConfig("native", "ad_unit_native_home_1")),
    NATIVE_HOME_2_V43(AdConfig("native", "ad_unit_native_home_2")),
    NATIVE_LANGUAGE_SELECTION_V43(AdConfig("native", "ad_unit_native_language_selection")),
    NATIVE_LANGUAGE_SETTINGS_V43(AdConfig("native", "ad_unit_native_language_settings")),
    NATIVE_RESULT_V43(AdConfig("native", "ad_unit_native_result")),
    QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43(AdConfig("rewarded", "ad_unit_quota_limit_rewarded")),
    SPLASH_BANNER_V43(AdConfig("native", "ad_unit_splash_banner")),
    UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43(AdConfig("rewarded", "ad_unit_unlock_all_features_rewarded"));

    // The callers reach the one config under these names as well.
    val adConfigSource: AdConfig get() = adConfig
    val config: AdConfig get() = adConfig
    val adUnit: AdConfig get() = adConfig
}

typealias AdConfigManager = AdPlacement
