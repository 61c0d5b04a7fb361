/*
 * Holds one eagerly created AdManager for screen state. Static helpers start the ad SDK with the
 * app key from AppConfig, hand out the SDK's ad manager, and read or write the personalised-ads
 * flag in the "ad_settings" preferences.
 */
package com.sky.movie.psix.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sky.movie.psix.App;

/**
 * Ad SDK set-up and the personalised-ads setting, which is kept in shared preferences.
 */
public class AdManager {
    private static final String PREFS = "ad_settings";
    private static final String KEY_PERSONALIZED = "personalized";
    private static final AdManager INSTANCE = new AdManager();

    /** The screen the manager's own ads belong to. */
    public Activity activity;
    public boolean bannerEnabled = true;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getInstance(), AppConfig.getAppKey(), callback);
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPersonalizedEnabled() {
        // An unset flag reads as true, so personalised ads stay on until the user turns them off.
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        // apply writes in the background, but later reads through prefs see the new value at once.
        prefs().edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }
}
