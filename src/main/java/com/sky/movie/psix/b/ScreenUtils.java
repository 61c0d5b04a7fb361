/*
 * Reads the display metrics of the context's resources and converts pixels to dp by dividing by
 * density; for example, 1080 px at density 3.0 gives 360 dp.
 */
package com.sky.movie.psix.b;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return getScreenWidth(context) / metrics(context).density;
    }

    /**
     * Converts the height passed in rather than the screen's own, so a caller can convert any
     * pixel height.
     */
    public static float getScreenHeightDp(Context context, int screenHeight) {
        return screenHeight / metrics(context).density;
    }
}
