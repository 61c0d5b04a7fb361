// Stand-in for QMUI's activity-stack manager as the app calls it (QMUI is not served here): only
// QMUI's swipe-back reads that stack, and no screen of this app swipes back, so init keeps nothing.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class d_2 {
    public static void d(Application app) {
    }
}
