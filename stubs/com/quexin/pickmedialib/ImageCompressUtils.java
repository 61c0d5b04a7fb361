// Stand-in for the pickmedialib picker library: rescales and re-encodes pictures.
package com.quexin.pickmedialib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtils {
    // Writes src scaled to width x height at quality 90; false if src can't be read.
    public static boolean compressBySize(String src, float width, float height, Bitmap.CompressFormat format, String dest) {
        Bitmap b = BitmapFactory.decodeFile(src);
        return b != null && write(b, (int) width, (int) height, format, 90, dest);
    }

    // Writes src scaled by scale at the given quality; false if src can't be read.
    public static boolean compressByScale(String src, float scale, Bitmap.CompressFormat format, int quality, String dest) {
        Bitmap b = BitmapFactory.decodeFile(src);
        return b != null && write(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), format, quality, dest);
    }

    private static boolean write(Bitmap b, int w, int h, Bitmap.CompressFormat format, int quality, String dest) {
        Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, w), Math.max(1, h), true);
        try (FileOutputStream out = new FileOutputStream(dest)) {
            return scaled.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
