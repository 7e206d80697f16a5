// Stand-in for the ad manager library's placement config (com.hm.admanagerx, not served here).
package com.hm.admanagerx;

import com.google.android.gms.ads.AdSize;

import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.RemoteConfig;

/**
 * One placement's ad settings. adType is "inter", "rewarded", "app_open", "native" or "banner";
 * the layouts are layout resource ids (0 = none); fullScreenAdTime is in milliseconds.
 */
public final class AdConfig {
    private String adType;
    private String adId;
    private boolean adShow = true;
    private boolean showLoadingBeforeAd = true;
    private boolean adLoadAgain = true;
    private boolean appOpenAdAppLevel;
    private AdSize bannerAdSize;
    private int bannerAdLoadingLayout;
    private int nativeAdLayout;
    private int fullScreenAdLoadingLayout;
    private int fullScreenAdCount;
    private int fullScreenAdLoadOnCount;
    private long fullScreenAdTime = 60L * 60L * 1000L;
    private int fullScreenAdSessionCount;

    public AdConfig(String adType, String adId) {
        this.adType = adType;
        this.adId = adId;
    }

    /**
     * Remote config may give a placement, under its name, a JSON object {"adType": …, "adId": …}.
     * Given values overwrite this config in place; the config is returned either way.
     */
    public AdConfig fetchAdConfigFromRemote(String name) {
        String json = RemoteConfig.getInstance().getString(name);
        if (!json.isEmpty()) {
            try {
                JSONObject remote = new JSONObject(json);
                adType = remote.optString("adType", adType);
                adId = remote.optString("adId", adId);
            } catch (JSONException ignored) {
                // Not an ad object: the local values stay.
            }
        }
        return this;
    }

    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public boolean isAdShow() { return adShow; }
    public void setAdShow(boolean adShow) { this.adShow = adShow; }
    public boolean isShowLoadingBeforeAd() { return showLoadingBeforeAd; }
    public void setShowLoadingBeforeAd(boolean show) { this.showLoadingBeforeAd = show; }
    public boolean isAdLoadAgain() { return adLoadAgain; }
    public void setAdLoadAgain(boolean adLoadAgain) { this.adLoadAgain = adLoadAgain; }
    public boolean isAppOpenAdAppLevel() { return appOpenAdAppLevel; }
    public void setAppOpenAdAppLevel(boolean appLevel) { this.appOpenAdAppLevel = appLevel; }
    public AdSize getBannerAdSize() { return bannerAdSize; }
    public void setBannerAdSize(AdSize bannerAdSize) { this.bannerAdSize = bannerAdSize; }
    public int getBannerAdLoadingLayout() { return bannerAdLoadingLayout; }
    public void setBannerAdLoadingLayout(int layout) { this.bannerAdLoadingLayout = layout; }
    public int getNativeAdLayout() { return nativeAdLayout; }
    public void setNativeAdLayout(int layout) { this.nativeAdLayout = layout; }
    public int getFullScreenAdLoadingLayout() { return fullScreenAdLoadingLayout; }
    public void setFullScreenAdLoadingLayout(int layout) { this.fullScreenAdLoadingLayout = layout; }
    public int getFullScreenAdCount() { return fullScreenAdCount; }
    public void setFullScreenAdCount(int count) { this.fullScreenAdCount = count; }
    public int getFullScreenAdLoadOnCount() { return fullScreenAdLoadOnCount; }
    public void setFullScreenAdLoadOnCount(int count) { this.fullScreenAdLoadOnCount = count; }
    public long getFullScreenAdTime() { return fullScreenAdTime; }
    public void setFullScreenAdTime(long millis) { this.fullScreenAdTime = millis; }
    public int getFullScreenAdSessionCount() { return fullScreenAdSessionCount; }
    public void setFullScreenAdSessionCount(int count) { this.fullScreenAdSessionCount = count; }
}
