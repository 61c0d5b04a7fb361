package com.sky.movie.psix.activity;

import static org.junit.Assert.assertTrue;

import android.app.*;
import android.content.*;

import com.sky.movie.psix.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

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
