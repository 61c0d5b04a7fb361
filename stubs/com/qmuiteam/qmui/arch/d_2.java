// Stand-in for QMUI's activity-stack manager as the app calls it: keeps the live activities.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class d_2 implements Application.ActivityLifecycleCallbacks {
    public static final List<Activity> activities = new ArrayList<>();

    public static void d(Application app) {
        app.registerActivityLifecycleCallbacks(new d_2());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }
}
