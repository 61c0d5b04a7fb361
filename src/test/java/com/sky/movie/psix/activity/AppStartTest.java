package com.sky.movie.psix.activity;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.sky.movie.psix.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app started from its launcher activity, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstRunShowsConsentDialog() throws Exception {
        Host.startConfigServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sky.movie.psix");
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String screen = Host.screenText(dialog.getWindow().getDecorView());
        System.out.println(screen);
        assertTrue(dialog.isShowing());
        assertTrue(screen.contains("《隐私政策》"));
        assertTrue(screen.contains("同意"));
    }
}
