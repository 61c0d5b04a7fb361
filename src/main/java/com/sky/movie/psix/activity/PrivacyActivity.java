/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int extra
 * "type" that start puts into the Intent. For type 0, the policy text is requested from the
 * server. The bundled asset is used instead on a network error, a non-200 code, a missing obj or
 * empty content. Any other type loads the bundled agreement asset. After every page load finishes,
 * setCompany and textModify are run in the page with the companyname and app_name string
 * resources.
 */
package com.sky.movie.psix.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.sky.movie.psix.R;
import com.sky.movie.psix.d.ActivityHost;
import com.sky.movie.psix.entity.PolicyModel;

import io.reactivex.rxjava3.observers.DisposableObserver;

import l.f.i.p;
import l.f.i.r;

/**
 * 描述:隐私政策页面
 */
public class PrivacyActivity extends ActivityHost {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;


    private void loadPolicy() {
        // hideLoading is called in onNext, onComplete and onError, so the indicator is dismissed
        // on every outcome.
        showLoading("加载中...");
        r post = p.n("api/getPolicy");
        // The query value is the fixed package name, not a per-user id.
        post.q("umengid", "com.sky.movie.psix");
        f_2<PolicyModel> life = post.b(PolicyModel.class).g(h_2.c(this));
        life.a(new DisposableObserver<PolicyModel>() {
            @Override
            public void onNext(PolicyModel policyModel) {
                hideLoading();
                if (policyModel.code == 200 && policyModel.obj != null) {
                    String res = policyModel.obj.privContent;
                    if (!TextUtils.isEmpty(res)) {
                        String policy = Html.fromHtml(res).toString();
                        webView.loadDataWithBaseURL(null, policy, "text/html", "UTF-8", null);
                    } else {
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Type 0 opens the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so the privacy policy is shown.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished page, including the fallback assets. The results are
                // ignored, so a page without these functions simply has no effect.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.t("隐私政策");
            loadPolicy();
        } else {
            topBar.t("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.q().setOnClickListener(this::closeActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }
}
