/*
 * Covers the app's start: StartActivity's consent dialog with its two page links, then
 * LauncherActivity, which fetches the remote config and opens the main screen. It also checks how
 * the config answer sets AppConfig's ad flag, vacation mode and names, and AdBaseActivity's ad
 * interval. reset restores those static fields before each test, because every launch overwrites
 * them. Tests needing a specific answer start a local HttpServer on a free port and point
 * p.baseUrl at it; otherwise the shared config server from Host answers.
 */
package com.sky.movie.psix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.text.*;
import android.text.style.*;
import android.widget.*;

import com.bytedance.sdk.openadsdk.*;
import com.sky.movie.psix.*;
import com.sky.movie.psix.b.*;
import com.sun.net.httpserver.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.atomic.*;

import l.f.i.*;

/** Consent, then the splash's remote config, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndConfigTest {
    @Before
    public void reset() throws Exception {
        Host.startConfigServer();
        AppConfig.adClosed = false;
        AppConfig.vacationMode = 0;
        // The code id picks the config key that is asked; an empty one makes the package-name key
        // be asked instead, as the last case of configDecidesAdsVacationAndInterval shows.
        AppConfig.codeId = "888651021";
        AdBaseActivity.adIntervalMs = 60 * 1000;
    }

    private static AlertDialog dialog() {
        // The latest dialog shown by any activity, here the consent dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Runs the launcher until it moves on; returns the screen it opened. */
    private static Intent launch() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes once it has moved on, so waiting on isFinishing covers the config
        // request.
        Host.waitFor(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void consentThenConfigThenMainScreen() throws Exception {
        // Starts from the package's launch intent, as the system would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sky.movie.psix");
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The first run shows the consent dialog; the README's start command prints it.
        String screen = Host.screenText(dialog().getWindow().getDecorView());
        System.out.println(screen);
        assertTrue(screen.contains("《隐私政策》") && screen.contains("同意"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The agreement's follow-up is posted to the main thread, so the looper is idled before
        // checking what started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        Host.waitFor(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // config.json's answer for the ad key: closeAd 0 on channel vivo keeps ads on, baidu 1 is one minute.
        assertFalse(AppConfig.adClosed);
        assertEquals(60 * 1000, AdBaseActivity.adIntervalMs);
        assertTrue(TTAdSdk.isInitSuccess());

        // The agreement is kept: the next start opens the launcher at once.
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With consent stored, the screen finishes during setup and shows no dialog.
        assertTrue(again.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesAndLinksOpenTheTwoPages() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = dialog();
        // The message TextView is the first child of the dialog's custom panel.
        TextView message = (TextView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans are sorted by start, so link 0 is the first in the text and opens type 0, and link
        // 1 opens type 1.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        for (int type = 0; type < 2; type++) {
            links[type].onClick(message);
            assertEquals(type, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Declining starts nothing and only finishes the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static HttpServer answering(AtomicInteger hits, int status, String body) throws Exception {
        // Port 0 lets the system choose a free port; the bound port is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body. A length of 0, as for the empty 500
            // body, makes the server use chunked encoding, and close ends that empty stream.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Every later config request goes to this server; the static stays set after the server is
        // stopped.
        p.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        return server;
    }

    private static void answer(String json) throws Exception {
        HttpServer server = answering(new AtomicInteger(), 200, json);
        launch();
        // Stops at once, without waiting for open exchanges, once the launcher has moved on.
        server.stop(0);
    }

    @Test
    public void configDecidesAdsVacationAndInterval() throws Exception {
        // Status 0 with the channel at 1.1 closes ads; meizu 1 wins over vacation and status.
        answer("{code:200,closeAd:0,vacation:2,obj:{status:'0',vivo:'1.1',meizu:'1',baidu:'5'}}");
        assertTrue(AppConfig.adClosed);
        assertEquals(1, AppConfig.vacationMode);
        assertEquals(5 * 60 * 1000, AdBaseActivity.adIntervalMs);
        // On vivo closeAd decides; a baidu that is no number keeps the interval.
        answer("{code:200,closeAd:0,vacation:2,obj:{status:'1',vivo:'1.1',baidu:'x'}}");
        assertFalse(AppConfig.adClosed);
        assertEquals(2, AppConfig.vacationMode);
        assertEquals(5 * 60 * 1000, AdBaseActivity.adIntervalMs);
        // closeAd -1 leaves it to the channel's entry; without 200 only closeAd 1 closes.
        answer("{code:200,closeAd:-1,obj:{vivo:'1.1'}}");
        assertTrue(AppConfig.adClosed);
        answer("{code:500,closeAd:0}");
        assertFalse(AppConfig.adClosed);
        // Without a code id the package-name key is asked, and its names are kept.
        AppConfig.codeId = "";
        answer("{code:200,closeAd:0,obj:{appName:'工具箱',huawei:'h',vivo:'v',xiaomi:'x',oppo:'o',three:'t'}}");
        assertEquals("工具箱|h|v|x|o|t", String.join("|", AppConfig.appName, AppConfig.huaweiChannel,
                AppConfig.vivoChannel, AppConfig.xiaomiChannel, AppConfig.oppoChannel, AppConfig.threeChannel));
        assertTrue(AppConfig.adClosed);
    }

    @Test
    public void serverErrorIsRetriedTwiceThenTheAppGoesOn() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = answering(hits, 500, "");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        server.stop(0);
        // The first request plus two retries makes 3 hits; the launcher still opens the main
        // screen after the last failure.
        assertEquals(3, hits.get());
    }
}
