/*
 * Covers the main screen: the list of works built from the app's picture and movie folders, the
 * feature buttons that pass through the ad and storage-permission steps to the media picker and
 * then to their editing screens, and the intro video. Files are created before open builds the
 * activity, since the list reads the folders at start and again when an UpdateEvent is posted.
 * pick relies on Host.pick delivering the picker's result to main; the activity started after that
 * is the feature screen.
 */
package com.sky.movie.psix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import androidx.recyclerview.widget.*;

import com.sky.movie.psix.*;
import com.sky.movie.psix.b.*;
import com.sky.movie.psix.entity.event.*;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

/** The main screen's works, feature buttons and intro video. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    private RecyclerView open() {
        // Ads are left on and marked ready, so the feature taps take the ad path before the
        // picker.
        AppConfig.adClosed = false;
        AdBaseActivity.adReady = true;
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.recyclerMyWork);
    }

    /**
     * Creates an empty file and its parent folders. dir may be a File or a path String, since
     * toString gives the path for both.
     */
    private static String file(Object dir, String name) throws Exception {
        File f = new File(dir.toString(), name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f.getPath();
    }

    private Intent click(int id) {
        return Host.click(main, id);
    }

    /** Taps the button and picks the rows; returns "screen [paths]" of what opened. */
    private String pick(int button, int... rows) {
        Host.pick(main, click(button), rows);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Gives null when nothing was started, as with a join given one video. Otherwise it gives
        // the short class name minus its package part and the videoPaths list, e.g. "CcActivity
        // [.../b.mp4]".
        return next == null ? null : next.getComponent().getShortClassName().replace(".activity.function.", "") + " " + next.getStringArrayListExtra("videoPaths");
    }

    @Test
    public void featureButtonsGoThroughAdPermissionAndPickerToTheirScreens() throws Exception {
        String older = file(Environment.getExternalStorageDirectory(), "a.mp4");
        // a.mp4 gets an old modification time, so the picker lists b.mp4 first: row 0 is the newer
        // file and row 1 the older.
        new File(older).setLastModified(1000);
        String newer = file(Environment.getExternalStorageDirectory(), "b.mp4");
        open();
        assertEquals("还没有我的作品~\n", Host.screenText(main.findViewById(R.id.emptyView)));
        // The ad network never fills: the banners stay empty and each tap goes on to the picker.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        assertEquals("CcActivity [" + newer + "]", pick(R.id.ccButton, 0));
        // The intro clip plays alone, and once: the later flows open only their own screens.
        assertEquals("创作好看视频,简单又高效", click(R.id.playVideoImage).getStringExtra("title"));
        assertEquals("CroperActivity [" + older + "]", pick(R.id.cropButton, 1));
        assertEquals("CompressVidActivity [" + newer + "]", pick(R.id.compressVideoButton, 0));
        assertNull(pick(R.id.joinButton, 0));
        assertEquals("请选择2个视频", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 1 join the newer video, then the older one.
        assertEquals("JoinerActivity [" + newer + ", " + older + "]", pick(R.id.joinButton, 0, 1));
        assertEquals(CompressActivity.class.getName(), click(R.id.compressButton).getComponent().getClassName());
    }

    @Test
    public void myWorksListPicturesThenVideosAndOpenTheirPreviews() throws Exception {
        String video = file(App.getInstance().getMoviesPath(), "v.mp4");
        String picture = file(App.getInstance().getPicturesPath(), "p.jpg");
        RecyclerView grid = open();
        // Pictures are listed before videos, so position 0 is the picture and position 1 the
        // video.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("PreviewPicActivity " + picture, preview.getComponent().getShortClassName().replace(".activity.function.", "") + " " + preview.getStringExtra("path"));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(video, shadowOf(main).getNextStartedActivity().getStringExtra("path"));
        file(App.getInstance().getMoviesPath(), "w.mp4");
        // The event makes the list reread the folders: one picture and two videos give 3 items.
        EventBus.getDefault().post(new UpdateEvent());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageAccessNothingIsReadAndTheSettingsScreenIsAsked() throws Exception {
        file(App.getInstance().getPicturesPath(), "p.jpg");
        App app = App.getInstance();
        // Denies the all-files storage app-op: the list stays empty, and a feature tap starts the
        // settings screen for that permission instead of the picker.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertEquals(0, open().getAdapter().getItemCount());
        // Drops the intents started during setup, so the next check sees only what the tap
        // started.
        shadowOf(main).clearNextStartedActivities();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", click(R.id.ccButton).getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
