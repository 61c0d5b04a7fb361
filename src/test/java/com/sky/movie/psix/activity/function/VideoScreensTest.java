/*
 * Drives the cut, caption, compress and join screens on real MP4 files encoded with jcodec, each
 * registered with the MediaPlayer and MediaMetadataRetriever shadows so the screens can read their
 * length and size. Each test launches a screen through its companion launch from a plain host
 * activity, builds the started intent as that activity, picks ranges on its seek bars, saves, and
 * inspects the single output in the app's movies folder with mp4parser. Outputs are named by the
 * second, so save starts on a second boundary.
 */
package com.sky.movie.psix.activity.function;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.media.*;
import android.net.*;
import android.widget.*;

import com.sky.movie.psix.*;
import com.sky.movie.psix.b.*;
import com.sky.movie.psix.view.video.view.*;

import org.jcodec.api.*;
import org.jcodec.common.io.*;
import org.jcodec.common.model.*;
import org.junit.*;
import org.junit.runner.*;
import org.mp4parser.boxes.sampleentry.*;
import org.mp4parser.muxer.*;
import org.mp4parser.muxer.container.mp4.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.util.*;

/** The video screens and the editor. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Built but never set up; it only records the intents that the companion launches start.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).get();
    private final File movies = new File(App.getInstance().getMoviesPath());

    /** A 256x192 MP4 of 6 s, known to the media shadows. */
    private String video(String name) throws Exception {
        File f = new File(host.getCacheDir(), name);
        // 30 frames at 5 fps make the 6 s clip.
        var enc = SequenceEncoder.createWithFps(NIOUtils.writableChannel(f), Rational.R(5, 1));
        for (int i = 0; i < 30; i++) enc.encodeNativeFrame(Picture.create(256, 192, ColorSpace.RGB));
        enc.finish();
        var ds = DataSource.toDataSource(f.getPath());
        // Registers 6000 ms as the duration so the player shadow reports the file's 6 s.
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(6000, 0));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "256");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "192");
        return f.getPath();
    }

    private Activity open(Class<? extends Activity> c) {
        AppConfig.adClosed = true;
        // Opens the screen the last companion launch started, using the host's next started
        // intent.
        return Robolectric.buildActivity(c, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Video n loaded, [left, right] ms is picked on its bar. */
    private static void pick(Activity a, int n, int left, int right) {
        var v = shadowOf(a.<VideoView>findViewById(n < 2 ? R.id.video_view1 : R.id.video_view2));
        // Calls the screen's prepared listener by hand, with a player created for the same path,
        // so the screen takes the video as loaded.
        v.getOnPreparedListener().onPrepared(MediaPlayer.create(a, Uri.parse(v.getVideoPath())));
        VideoSliceSeekBar bar = a.findViewById(n < 2 ? R.id.video_seek_bar1 : R.id.video_seek_bar2);
        bar.setLeftProgress(left);
        bar.setRightProgress(right);
    }

    /** Saves until the toast, from a second's start: the join's steps share the second that names outputs. */
    private static void save(Activity a, String toast) throws Exception {
        // Sleeps to the start of the next whole second, so all steps of one save fall within one
        // second.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        a.findViewById(R.id.topbar_action).performClick();
        // Polls up to 1500 rounds of 20 ms, about 30 s, idling the looper each time; the assert
        // fails beyond that.
        for (int i = 0; !toast.equals(ShadowToast.getTextOfLatestToast()); assertTrue(i++ < 1500)) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The track of the one output, previewed as the screen closes. */
    private Track saved(Activity a, String handler) throws Exception {
        // Exactly one file: "vid_", 8 digits, "_", 6 digits, ".mp4".
        assertTrue(String.join(",", movies.list()).matches("vid_\\d{8}_\\d{6}.mp4"));
        var i = shadowOf(host).getNextStartedActivity();
        assertEquals("com.quexin.pickmedialib.PreviewVideoActivity", i.getComponent().getClassName());
        assertEquals(movies.listFiles()[0].getPath(), i.getStringExtra("path"));
        assertTrue(a.isFinishing());
        // Returns the first track with the given handler ("vide" for video, "sbtl" for subtitle),
        // or null when there is none.
        for (Track t : MovieCreator.build(i.getStringExtra("path")).getTracks()) if (t.getHandler().equals(handler)) return t;
        return null;
    }

    @Test
    public void cutKeepsThePickedSeconds() throws Exception {
        CroperActivity.Companion.launch(host, video("a.mp4"));
        var a = open(CroperActivity.class);
        // 1500 to 4900 ms shows as 00:01 to 00:04 with a 3 s length, and the saved track lasts 3 s
        // in its timescale units.
        pick(a, 1, 1500, 4900);
        assertTrue(Host.screenText(a.getWindow().getDecorView()).contains("00:01\n裁剪时长：3s\n00:04"));
        save(a, "保存成功~");
        var t = saved(a, "vide");
        assertEquals(3 * t.getTrackMetaData().getTimescale(), t.getDuration());
    }

    @Test
    public void captionNeedsTextAndIsASubtitle() throws Exception {
        CcActivity.Companion.launch(host, video("a.mp4"));
        var a = open(CcActivity.class);
        // Without text the save only toasts; the same screen is then filled and saved again.
        save(a, "请输入字幕内容");
        a.<EditText>findViewById(R.id.et_caption).setText("字幕");
        save(a, "保存成功~");
        assertTrue(UTF_8.decode(saved(a, "sbtl").getSamples().get(0).asByteBuffer()).toString().contains("字幕"));
    }

    @Test
    public void compressionWritesThePickedSize() throws Exception {
        CompressVidActivity.Companion.launch(host, video("a.mp4"));
        var a = open(CompressVidActivity.class);
        // rb_size25 turns 256 x 192 into 64 x 48, a quarter of each side.
        a.findViewById(R.id.rb_size25).performClick();
        save(a, "保存成功~");
        var e = (VisualSampleEntry) saved(a, "vide").getSampleEntries().get(0);
        assertEquals("64x48", e.getWidth() + "x" + e.getHeight());
    }

    private Activity join(String second) throws Exception {
        JoinerActivity.Companion.launch(host, new ArrayList<>(List.of(video("a.mp4"), second)));
        var a = open(JoinerActivity.class);
        pick(a, 1, 1000, 4000);
        // The first clip keeps 1000 to 4000 ms (3 s) and the second 2000 to 4000 ms (2 s), so the
        // joined track lasts 5 s.
        pick(a, 2, 2000, 4000);
        return a;
    }

    @Test
    public void joinKeepsOnlyTheJoinedCuts() throws Exception {
        var b = video("b.mp4");
        // b has no height metadata.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(b), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, null);
        var a = join(b);
        save(a, "保存成功~");
        var t = saved(a, "vide");
        assertEquals(5 * t.getTrackMetaData().getTimescale(), t.getDuration());
    }

    @Test
    public void joinFailureLeavesNoFile() throws Exception {
        var bad = video("b.mp4");
        // Truncates b.mp4 to nothing, so the join fails and no output must remain.
        new FileOutputStream(bad).close();
        var a = join(bad);
        save(a, "处理失败，可能视频格式不支持或已处理过！");
        assertEquals(0, movies.list().length);
    }
}
