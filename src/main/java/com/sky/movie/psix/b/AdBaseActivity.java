/*
 * Full-screen ads are gated by static state shared by every screen, so the interval and the busy
 * flag hold across the whole app rather than per screen. showAd either falls straight through to
 * onPostCreateReady, or it loads an ad, marks the flow busy, and calls onPostCreateReady again
 * from the error callback or the ad's close callback. showBanner fills up to two containers
 * independently.
 */
package com.sky.movie.psix.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.sky.movie.psix.d.ActivityHost;

/**
 * A screen that shows ads. showAd runs a full-screen ad when the config and the interval allow
 * it; onPostCreateReady runs once the screen is created and again whenever an ad flow ends.
 */
public abstract class AdBaseActivity extends ActivityHost {
    /** The least time between two full-screen ads, set by the remote config. */
    public static int adIntervalMs = 60 * 1000;
    /**
     * Starts at 0, so the interval never holds back the first showAd.
     */
    public static long lastShowTime;
    public static long lastClickTime;
    /** False while an ad is loading or showing, so a second tap starts no second ad. */
    public static boolean adReady = true;

    protected Activity baseActivity;
    protected Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because ActivityHost.onCreate already runs initViews and
        // initData, which may use these fields.
        baseActivity = this;
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateReady();
    }

    protected void onPostCreateReady() {
    }

    private boolean adsOff() {
        return AppConfig.adClosed || AppConfig.adHidden;
    }

    protected void showAd() {
        long now = System.currentTimeMillis();
        lastClickTime = now;
        // With the 60000 ms default, a call 30 s after the last ad loaded skips the ad and goes
        // straight on.
        if (adsOff() || !adReady || now - lastShowTime < adIntervalMs) {
            onPostCreateReady();
            return;
        }
        adReady = false;
        AdManager.getTTAdManager().createAdNative(this).loadFullScreenAd(
                new AdSlot.Builder().setCodeId(AppConfig.getCodeId()).build(),
                new TTAdNative.FullScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        adReady = true;
                        onPostCreateReady();
                    }

                    @Override
                    public void onLoad(TTAdNative.FullScreenAd ad) {
                        // Timed from when the ad loads, not from when it closes.
                        lastShowTime = System.currentTimeMillis();
                        ad.show(AdBaseActivity.this, () -> {
                            adReady = true;
                            onPostCreateReady();
                        });
                    }
                });
    }

    /**
     * Loads a banner into each container; a container stays empty when no banner fills.
     */
    protected void showBanner(ViewGroup container, ViewGroup container2) {
        if (adsOff()) {
            return;
        }
        loadBanner(container);
        // Each container loads its own banner, so one may fill while the other stays empty;
        // loadBanner skips a null container.
        loadBanner(container2);
    }

    private void loadBanner(ViewGroup container) {
        if (container == null) {
            return;
        }
        AdManager.getTTAdManager().createAdNative(this).loadBannerAd(
                new AdSlot.Builder().setCodeId(AppConfig.getCodeId()).build(),
                new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // Clears anything left from an earlier load, so a failed retry does not
                        // keep an old banner.
                        container.removeAllViews();
                    }

                    @Override
                    public void onLoad(View banner) {
                        container.removeAllViews();
                        container.addView(banner);
                    }
                });
    }
}
