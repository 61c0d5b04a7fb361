/*
 * Shared helpers for the Robolectric tests: a one-time start of the config server, polling a
 * condition while driving the main looper, clicking a view and collecting the activity it starts,
 * driving the media picker and handing its result back, and flattening the visible text of a view
 * tree. The server flag is static, so the server starts once per JVM. The click, pick and wait
 * helpers idle the main looper themselves after acting, so posted main-thread work has run before
 * the caller asserts.
 */
package com.sky.movie.psix;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.quexin.pickmedialib.*;

import org.robolectric.*;

import java.io.*;
import java.time.*;
import java.util.function.*;

import configserver.*;

/** Test helpers: the config server from stubs/ and waiting on the app's worker threads. */
public final class Host {
    /**
     * Set once the server is running and never cleared; because the method is synchronized, two
     * callers cannot both start it.
     */
    private static boolean serverStarted;

    public static synchronized void startConfigServer() throws IOException {
        if (!serverStarted) {
            ConfigServer.start(ConfigServer.PORT, ConfigServer.DATA);
            serverStarted = true;
        }
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real wall time bounds the wait. Each round sleeps 20 ms so worker threads can progress,
        // then advances the looper's clock by the same 20 ms so delayed main-thread posts come due
        // at a matching pace.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Clicks the view, runs the main looper, and returns the next screen that was started. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the picker for the request, checks its rows, confirms, and hands its result to the caller. */
    public static void pick(Activity caller, Intent request, int... rows) {
        Activity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        // The picker's content root is taken to hold the list as its second child and the confirm
        // button as its third.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int row : rows) ((ListView) root.getChildAt(1)).setItemChecked(row, true);
        root.getChildAt(2).performClick();
        // The picker's result is not routed to the caller on its own, so its result code and
        // intent are delivered to the caller against the original request.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view tree shows, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // Invisible and gone views are skipped with their whole subtree, and empty TextViews add
        // no line: a TextView "a" beside a gone group holding "b" gives "a\n".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(screenText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }
}
