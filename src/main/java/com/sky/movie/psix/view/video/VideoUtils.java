/*
 * Text helpers for the trim screen's time labels.
 */
package com.sky.movie.psix.view.video;

import java.util.Locale;

/**
 * 描述:视频裁剪的时间文字
 */
public class VideoUtils {

    /** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
    public static String formatTimeUnit(int ms) {
        // Integer division drops the leftover milliseconds, and minutes do not wrap into hours:
        // 3725000 ms gives "62:05".
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** The prefix and the length end - start in seconds, e.g. "裁剪时长：8s". */
    public static String formatTimeUnit1(String prefix, int end, int start) {
        return prefix + (end - start) + "s";
    }
}
