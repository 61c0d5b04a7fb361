// Stand-in for the pickmedialib picker library: lists, scans and deletes media files.
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {
    public interface LoadListener {
        void onLoaded(ArrayList<MediaModel> datas);
    }

    // File name patterns by type: 1 = picture, 2 = video.
    private static final String[] EXT = {"", ".*\\.(jpe?g|png|webp|gif|bmp)", ".*\\.(mp4|3gp|mkv|mov|webm)"};

    // Pictures in dir (and its subfolders when sub is true), newest first.
    public static void loadImage(Context context, String dir, boolean sub, LoadListener listener) {
        listener.onLoaded(list(new File(dir), 1, sub));
    }

    // Videos directly in dir, newest first.
    public static void loadVideo(Context context, String dir, LoadListener listener) {
        listener.onLoaded(list(new File(dir), 2, false));
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void deleteFile(Context context, String path) {
        new File(path).delete();
        scanFile(context, path);
    }

    static ArrayList<MediaModel> list(File dir, int type, boolean sub) {
        ArrayList<File> files = new ArrayList<>();
        collect(dir, type, sub, files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<MediaModel> out = new ArrayList<>();
        for (File f : files) out.add(new MediaModel(f.getPath(), type));
        return out;
    }

    private static void collect(File dir, int type, boolean sub, ArrayList<File> out) {
        File[] fs = dir.listFiles();
        if (fs == null) return;
        for (File f : fs) {
            if (f.isDirectory()) {
                if (sub) collect(f, type, true, out);
            } else if (f.getName().toLowerCase(Locale.ROOT).matches(EXT[type])) {
                out.add(f);
            }
        }
    }
}
