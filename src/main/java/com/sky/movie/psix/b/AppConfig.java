/*
 * Global ad and channel settings kept in public statics. The ad flags start false and the modes
 * start at 0 until set from outside. The getters read the fields at call time, so every later
 * caller sees a changed key or slot.
 */
package com.sky.movie.psix.b;

/**
 * Ad and channel settings. The keys are fixed here; the flags are decided by the remote config
 * that LauncherActivity fetches.
 */
public class AppConfig {
    public static String umengAppKey = "652a65d50f6ca81902ef07f8";
    /** The key the ad config is stored under on the config server. */
    public static String appKey = "psix_ad_config";
    /** The splash ad slot. */
    public static String codeId = "888651021";
    /**
     * Either flag turns off both the full-screen ads and the banners in AdBaseActivity.
     */
    public static boolean adClosed;
    public static boolean adHidden;
    public static int adMode;
    public static int vacationMode;

    /** The app name and the per-channel values from the config keyed by package name. */
    public static String appName;
    /**
     * Each setter only stores its value; nothing here checks for null or empty.
     */
    public static String huaweiChannel;
    public static String vivoChannel;
    public static String xiaomiChannel;
    public static String oppoChannel;
    public static String threeChannel;

    /**
     * Returns the current field, which is also the value AdManager.init passes to the SDK.
     */
    public static String getAppKey() {
        return appKey;
    }

    public static String getCodeId() {
        return codeId;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuaweiChannel(String huaweiChannel) {
        AppConfig.huaweiChannel = huaweiChannel;
    }

    public static void setVivoChannel(String vivoChannel) {
        AppConfig.vivoChannel = vivoChannel;
    }

    public static void setXiaomiChannel(String xiaomiChannel) {
        AppConfig.xiaomiChannel = xiaomiChannel;
    }

    public static void setOppoChannel(String oppoChannel) {
        AppConfig.oppoChannel = oppoChannel;
    }

    public static void setThreeChannel(String threeChannel) {
        AppConfig.threeChannel = threeChannel;
    }
}
