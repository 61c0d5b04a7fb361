// Stand-in for the pickmedialib picker library: unique output file names.
package com.quexin.pickmedialib;

public class FileNameUtils {
    private static int count;

    // Time stamp plus a counter, so calls in the same millisecond still differ. No extension.
    public static synchronized String newFileName() {
        return System.currentTimeMillis() + "_" + count++;
    }
}
