// Stand-in for the EpMedia video-editing library (no registry serves it); the real work is done with mp4parser / jcodec.
package d;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.LanczosResampler;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.FileRandomAccessSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.mp4parser.muxer.tracks.ChangeTimeScaleTrack;
import org.mp4parser.muxer.tracks.ClippedTrack;
import org.mp4parser.muxer.tracks.TextTrackImpl;

/** The editor: cut, merge, caption and resize MP4 (H.264) videos, each job on a worker thread. */
public class c {

    /** Output option: path, and a frame size that is applied when set (> 0). */
    public static class b {
        final String out;
        int w, h;

        public b(String out) {
            this.out = out;
        }

        public b h(int width) {
            w = width;
            return this;
        }

        public b g(int height) {
            h = height;
            return this;
        }
    }

    public static void a(d_2 video, b option, e_2 listener) {
        c(Collections.singletonList(video), option, listener);
    }

    /** Appends the (clipped) videos in order. */
    public static void c(List<d_2> videos, b option, e_2 listener) {
        List<d_2> vs = new ArrayList<>(videos);
        new Thread(() -> {
            listener.a(0f);
            List<Closeable> open = new ArrayList<>();
            List<File> tmp = new ArrayList<>();
            boolean ok = false;
            try {
                run(vs, option, open, tmp);
                ok = true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                for (Closeable x : open) try { x.close(); } catch (IOException ignored) { }
                for (File f : tmp) f.delete();
            }
            if (ok) {
                listener.a(1f);
                listener.c();
            } else {
                new File(option.out).delete();
                listener.b();
            }
        }).start();
    }

    private static void run(List<d_2> vs, b o, List<Closeable> open, List<File> tmp) throws Exception {
        Map<String, List<Track>> parts = new LinkedHashMap<>();
        TextTrackImpl sub = new TextTrackImpl();
        long ms = 0;
        for (d_2 v : vs) {
            // The video track goes first, audio after; other tracks are dropped.
            List<Track> ts = new ArrayList<>();
            // Inputs must be MP4 files that mp4parser can parse, whereas EpMedia passes them to
            // FFmpeg, which also reads other containers.
            for (Track t : load(v.path, open).getTracks()) {
                if (t.getHandler().equals("vide")) ts.add(0, t);
                else if (t.getHandler().equals("soun")) ts.add(t);
            }
            if (ts.isEmpty() || !ts.get(0).getHandler().equals("vide")) throw new IOException("no video: " + v.path);
            if (v.length >= 0) {
                double s = syncStart(ts.get(0), v.start);
                ts.replaceAll(t -> clip(t, s, s + v.length));
            }
            Track vt = ts.get(0);
            if (vt.getSamples().isEmpty()) throw new IOException("empty clip: " + v.path);
            VisualSampleEntry se = (VisualSampleEntry) vt.getSampleEntries().get(0);
            if (o.w > 0 && o.h > 0 && (se.getWidth() != o.w || se.getHeight() != o.h)) {
                ts.set(0, vt = resize(vt, o.w, o.h, open, tmp));
            }
            long d = vt.getDuration() * 1000 / vt.getTrackMetaData().getTimescale();
            // Captions become a separate timed-text track that a player may not show, while
            // EpMedia draws text into the frames with FFmpeg.
            if (v.text != null) sub.getSubs().add(new TextTrackImpl.Line(ms, ms + d, v.text));
            ms += d;
            for (Track t : ts) parts.computeIfAbsent(t.getHandler(), k -> new ArrayList<>()).add(t);
        }
        Movie out = new Movie();
        for (List<Track> l : parts.values()) {
            // A kind of track that some input lacks would go out of sync, so it is dropped.
            if (l.size() != vs.size()) continue;
            // AppendTrack adds raw durations, so all parts need the first part's timescale.
            long ts = l.get(0).getTrackMetaData().getTimescale();
            l.replaceAll(t -> t.getTrackMetaData().getTimescale() == ts ? t : new ChangeTimeScaleTrack(t, ts, new long[] {1}));
            out.addTrack(l.size() == 1 ? l.get(0) : new AppendTrack(l.toArray(new Track[0])));
        }
        if (!sub.getSubs().isEmpty()) out.addTrack(sub);
        write(out, o.out);
    }

    private static Movie load(String path, List<Closeable> open) throws IOException {
        FileInputStream in = new FileInputStream(path);
        open.add(in);
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        open.add(raf);
        return MovieCreator.build(in.getChannel(), new FileRandomAccessSourceImpl(raf), path);
    }

    private static void write(Movie m, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(m).writeContainer(out.getChannel());
        }
    }

    /** Time in seconds of the last sync sample at or before sec. */
    private static double syncStart(Track t, double sec) {
        long[] sync = t.getSyncSamples(), d = t.getSampleDurations();
        double ts = t.getTrackMetaData().getTimescale(), time = 0, s = 0;
        for (int i = 0; i < d.length && time <= sec + 1e-6; time += d[i++] / ts) {
            if (sync == null || Arrays.binarySearch(sync, i + 1) >= 0) s = time;
        }
        return s;
    }

    /** The samples that start in [s, e) seconds. */
    private static Track clip(Track t, double s, double e) {
        double ts = t.getTrackMetaData().getTimescale(), time = 0;
        int from = 0, to = 0;
        for (long d : t.getSampleDurations()) {
            if (time < s - 1e-6) from++;
            if (time < e - 1e-6) to++;
            time += d / ts;
        }
        return new ClippedTrack(t, from, to);
    }

    /** Re-encodes a video track to w x h with jcodec, keeping its timescale and mean frame duration. */
    private static Track resize(Track vt, int w, int h, List<Closeable> open, List<File> tmp) throws Exception {
        File src = File.createTempFile("ep_", ".mp4"), dst = File.createTempFile("ep_", ".mp4");
        tmp.add(src);
        tmp.add(dst);
        write(new Movie(Collections.singletonList(vt)), src.getPath());
        Rational fps = Rational.R((int) vt.getTrackMetaData().getTimescale(), (int) (vt.getDuration() / vt.getSamples().size()));
        try (FileChannelWrapper in = NIOUtils.readableChannel(src); FileChannelWrapper out = NIOUtils.writableChannel(dst)) {
            FrameGrab grab = FrameGrab.createFrameGrab(in);
            SequenceEncoder enc = SequenceEncoder.createWithFps(out, fps);
            Picture rgb = Picture.create(w, h, ColorSpace.RGB);
            for (Picture p; (p = grab.getNativeFrame()) != null; ) {
                p = p.cropped();
                Picture s = Picture.create(w, h, p.getColor());
                new LanczosResampler(p.getSize(), s.getSize()).resample(p, s);
                ColorUtil.getTransform(s.getColor(), ColorSpace.RGB).transform(s, rgb);
                enc.encodeNativeFrame(rgb);
            }
            enc.finish();
        }
        return load(dst.getPath(), open).getTracks().get(0);
    }
}
