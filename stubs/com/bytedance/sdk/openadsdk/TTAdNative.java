// Stand-in for the ad SDK's loader (not served by any registry): no ad ever fills, so every load
// ends in its fail callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTAdNative {
    private static final int NO_FILL = 20001;

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** A loaded full-screen ad: shown over the activity, onClose runs when it is closed. */
    public interface FullScreenAd {
        void show(Activity activity, Runnable onClose);
    }

    public interface FullScreenAdListener {
        void onError(int code, String msg);

        void onLoad(FullScreenAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String msg);

        void onLoad(View banner);
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        // Fails at once, inside this call, and ignores timeout; the real SDK answers later, after
        // its network request.
        listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no fill"));
    }

    public void loadFullScreenAd(AdSlot slot, FullScreenAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }
}
