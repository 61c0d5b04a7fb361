/*
 * Covers the settings screen, the feedback form and the privacy page. SettingActivity is reached
 * through the main screen's button; the pages it opens are told apart by their "type" extra: 0
 * loads the privacy policy and 1 the user agreement. The personalised-ads toggle must survive into
 * a newly built settings screen. The privacy test needs the shared config server running, then
 * points the base URL at a port with no server to force the bundled asset page.
 */
package com.sky.movie.psix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.sky.movie.psix.*;
import com.sky.movie.psix.b.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.charset.*;

import l.f.i.*;

/** Settings, feedback and the privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPagesTest {
    private static int icon(Activity activity) {
        // Reads the resource id the toggle's drawable was created from, so the open and closed
        // icons can be told apart.
        return shadowOf(((ImageView) activity.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsOpenThePagesAndKeepThePersonalisedAdsSetting() {
        AppConfig.adClosed = true;
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, Host.click(main, R.id.settingButton)).setup().get();
        assertEquals(0, Host.click(settings, R.id.layoutPrivacy).getIntExtra("type", -1));
        assertEquals(1, Host.click(settings, R.id.policy).getIntExtra("type", -1));
        assertEquals(FeedbackActivity.class.getName(), Host.click(settings, R.id.feedback).getComponent().getClassName());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.qib_user_notice).getVisibility());
        assertEquals(R.mipmap.icon_set_notice_open, icon(settings));
        Host.click(settings, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, icon(settings));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.isPersonalizedEnabled());
        // A fresh settings screen shows the closed icon, so the choice outlives the screen that
        // made it.
        assertEquals(R.mipmap.icon_set_notice_close, icon(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    @Test
    public void feedbackNeedsBothFields() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        // Only the content is filled: the toast asks for both fields and the screen stays open.
        content.setText("好用");
        Host.click(feedback, R.id.btnSubmit);
        assertEquals("请先填写意见或者联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.etphonenum)).setText("13800000000");
        Host.click(feedback, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit clears the content field and finishes the screen.
        assertEquals("", content.getText().toString());
        assertTrue(feedback.isFinishing());
    }

    private static ShadowWebView page(int type) {
        Intent intent = new Intent().putExtra("type", type);
        // The page type goes in as the "type" extra; the WebView's shadow records what was loaded
        // or evaluated.
        return shadowOf((WebView) Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().findViewById(R.id.webView));
    }

    @Test
    public void privacyPageShowsTheServersPolicyElseTheBundledPages() throws Exception {
        Host.startConfigServer();
        ShadowWebView policy = page(0);
        // The policy from the server arrives asynchronously and is shown with loadDataWithBaseURL,
        // so the test waits for that call.
        Host.waitFor(() -> policy.getLastLoadDataWithBaseURL() != null);
        assertTrue(policy.getLastLoadDataWithBaseURL().data.contains("本应用只在本机处理"));

        // This changes the static base URL for all later requests in the JVM; nothing is expected
        // to listen on port 1 of localhost, so the request fails.
        p.baseUrl = "http://localhost:1/";
        ShadowWebView fallback = page(0);
        Host.waitFor(() -> fallback.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", fallback.getLastLoadedUrl());

        ShadowWebView agreement = page(1);
        // The agreement page (type 1) loads its bundled asset at once, without asking the server.
        assertEquals("file:///android_asset/user_agreement.html", agreement.getLastLoadedUrl());
        // Once loaded, the page is given the company and the app name through its functions.
        agreement.getWebViewClient().onPageFinished(null, agreement.getLastLoadedUrl());
        // Only the last evaluated script is checked, the one passing the app name.
        assertEquals("textModify('图片视频工具箱')", agreement.getLastEvaluatedJavascript());
        // The activity is built but not set up; it serves only to reach the app's assets and check
        // that the page defines both functions the screen calls.
        try (InputStream page = Robolectric.buildActivity(PrivacyActivity.class).get().getAssets().open("user_agreement.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
        }
    }
}
