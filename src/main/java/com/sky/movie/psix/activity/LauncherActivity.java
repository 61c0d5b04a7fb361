/*
 * Splash screen that loads remote configuration, decides whether ads run, and then hands over to
 * MainActivity. initViews resets the shared ad timing state and calls one of two request methods;
 * both write AppConfig.adClosed, AppConfig.vacationMode and AdBaseActivity.adIntervalMs from the
 * response, then call checkAndStart. After a 500 ms delay, checkAndStart runs initAdSdk. That
 * either jumps straight to MainActivity or starts analytics and the ad SDK and loads a splash ad
 * into mSplashContainer. SDK init failure, load failure, render failure and closing the ad each
 * end in jumpToMain.
 */
package com.sky.movie.psix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.sky.movie.psix.R;
import com.sky.movie.psix.b.AdBaseActivity;
import com.sky.movie.psix.b.AdManager;
import com.sky.movie.psix.b.AppConfig;
import com.sky.movie.psix.b.ScreenUtils;
import com.sky.movie.psix.d.ActivityHost;
import com.sky.movie.psix.entity.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;

import l.f.i.p;
import l.f.i.r;

public class LauncherActivity extends ActivityHost {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Shared by both request methods and never reset. Trace: the first error raises it from 1 to 2
     * and retries, the second raises it to 3 and retries, and the third finds 3 > 2 and proceeds.
     * That gives at most three requests.
     */
    private int retryCount = 1;

    private void jumpToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is started before this activity finishes; finish is overridden so the exit
        // has no transition animation.
        startActivity(intent);
        if (mSplashContainer != null) { //释放资源
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Used when the app key is not "1" and a code id is set; the key sent is
     * AppConfig.getAppKey().
     */
    private void requestAdConfig() {
        r post = p.n("api/queryConfigByKey");
        post.q("key", AppConfig.getAppKey());
        f_2<AdConfigModel> life = post.b(AdConfigModel.class).g(h_2.c(this));
        life.a(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                // A code of 200 with a non-null obj map is the only case that reads the map; every
                // other response decides adClosed from getCloseAd() == 1 alone.
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // A status of "0" together with the channel's entry equal to "1.1"
                        // (case-insensitive) closes ads regardless of closeAd.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AppConfig.adClosed = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // closeAd of -1 defers to the channel's map entry. For the two
                            // channels matched by name, closeAd == 1 decides; for all other
                            // channels the map entry decides. Example: closeAd 1, another channel,
                            // entry "1.0" gives adClosed false.
                            if (adConfigModel.getCloseAd() == -1) {
                                AppConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            } else if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                AppConfig.adClosed = (adConfigModel.getCloseAd() == 1);
                            } else {
                                AppConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            }
                        }
                        // Later assignments win. Example: vacation 2 and status "0" give 0, then a
                        // map entry of "1" makes it 1; any other entry value leaves 0.
                        AppConfig.vacationMode = adConfigModel.getVacation();
                        if ("0".equals(status)) {
                            AppConfig.vacationMode = 0;
                        }
                        String meizuStr = obj.get("meizu");
                        if ("1".equals(meizuStr)) {
                            AppConfig.vacationMode = 1;
                        } else if ("2".equals(meizuStr)) {
                            AppConfig.vacationMode = 2;
                        }
                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // The map value is in minutes. Example: "3" gives 3 * 60 * 1000 =
                                // 180000 ms. A value that does not parse leaves the previous
                                // interval unchanged.
                                AdBaseActivity.adIntervalMs = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                // Reached for every response, whatever its code, so startup always continues after
                // a reply.
                checkAndStart();

            }

            @Override
            public void onError(Throwable e) {
                // Past the retry limit, startup continues with whatever AppConfig already holds.
                if (retryCount > 2) {
                    checkAndStart();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only reached from initAdSdk when ads are not closed, so full analytics init depends on the
     * config result.
     */
    private void initUmeng() {
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        // adClosed has been set by the config response and by checkAndStart; when it is true, no
        // SDK or analytics init happens.
        if (!AppConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // If the SDK already reports success, AdManager.init is skipped and the ad loads at
            // once.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int i, String s) {
                        //初始化失败，不显示广告，直接进入应用。
                        Log.i("广告TAG", "初始化失败");
                        // Marks ads as closed for the rest of the session, since the SDK could not
                        // start.
                        AppConfig.adClosed = true;
                        jumpToMain();
                    }

                    @Override
                    public void success() {
                        //加载广告
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            jumpToMain();
        }
    }

    /**
     * Builds the ad slot from the configured code id, with the express size in dp and the image
     * size in pixels taken from ScreenUtils. The request is made with 3500 as its final argument.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        float expressViewHeight = ScreenUtils.getScreenHeightDp(this, screenHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        AdManager.getTTAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                jumpToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible before the ad view is placed into it.
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing the ad, by skip or timeout, is the normal path into the app.
                        jumpToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                jumpToMain();
            }
        }, 3500);
    }

    /**
     * Used when the app key is "1" or no code id is set; it sends a fixed key. Besides the ad
     * settings, it stores the app name and five channel values from the map in AppConfig.
     */
    private void requestConfigByKey() {
        r post = p.n("api/queryConfigByKey");
        post.q("key", "com.sky.movie.psix");
        f_2<AdConfigModel> life = post.b(AdConfigModel.class).g(h_2.c(this));
        life.a(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        AppConfig.setAppName(obj.get("appName"));
                        AppConfig.setHuaweiChannel(obj.get("huawei"));
                        AppConfig.setVivoChannel(obj.get("vivo"));
                        AppConfig.setXiaomiChannel(obj.get("xiaomi"));
                        AppConfig.setOppoChannel(obj.get("oppo"));
                        AppConfig.setThreeChannel(obj.get("three"));
                        String channel = getString(R.string.channel);
                        // Same three-way adClosed choice as requestAdConfig, but without the
                        // status-and-"1.1" shortcut first; here status only affects vacationMode.
                        if (adConfigModel.getCloseAd() == -1) {
                            AppConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        } else if ("huawei".equals(channel) || "vivo".equals(channel)) {
                            AppConfig.adClosed = (adConfigModel.getCloseAd() == 1);
                        } else {
                            AppConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        }
                        AppConfig.vacationMode = adConfigModel.getVacation();
                        String status = obj.get("status");
                        if ("0".equals(status)) {
                            AppConfig.vacationMode = 0;
                        }
                        String meizuStr = obj.get("meizu");
                        if ("1".equals(meizuStr)) {
                            AppConfig.vacationMode = 1;
                        } else if ("2".equals(meizuStr)) {
                            AppConfig.vacationMode = 2;
                        }

                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdBaseActivity.adIntervalMs = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                // As in requestAdConfig, startup always continues after any response.
                checkAndStart();
            }


            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    checkAndStart();
                } else {
                    retryCount++;
                    // Shares retryCount with requestAdConfig, so one budget of three attempts
                    // covers the whole launch.
                    requestConfigByKey();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * An empty code id forces ads off even if the server said otherwise, because no splash slot
     * could be built.
     */
    private void checkAndStart() {
        if (TextUtils.isEmpty(AppConfig.getCodeId())) {
            AppConfig.adClosed = true;
        }
        // Handler() binds to the looper of the calling thread; initAdSdk runs 500 ms later.
        new Handler().postDelayed(this::initAdSdk, 500);
    }

    @Override
    protected void initViews() {
        // When the system brings an existing task to the front through this launcher, it just
        // closes, so the startup sequence does not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the shared ad timing state in AdBaseActivity for each fresh launch.
        AdBaseActivity.lastShowTime = 0;
        AdBaseActivity.lastClickTime = 0;
        AdBaseActivity.adReady = true;
        if (!"1".equals(AppConfig.getAppKey()) && !TextUtils.isEmpty(AppConfig.getCodeId())) {
            requestAdConfig();
        } else {
            requestConfigByKey();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, so both window calls
        // happen before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }
}
