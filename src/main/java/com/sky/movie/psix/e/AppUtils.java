/*
 * File and clock helpers. ensureDir creates a folder along with any missing parents, and
 * getCurrentTime formats the current time with a fresh SimpleDateFormat on each call, since that
 * class is not thread-safe.
 */
package com.sky.movie.psix.e;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    public static void ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
