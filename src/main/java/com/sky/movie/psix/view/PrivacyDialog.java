/*
 * Builds a consent message from plain text and two clickable labels, shows it in a non-cancellable
 * alert, and records agreement in the "privacy" preferences so that later calls return at once.
 * Each label opens PrivacyActivity through a ClickableSpan with a type number, 0 or 1.
 */
package com.sky.movie.psix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sky.movie.psix.R;
import com.sky.movie.psix.activity.PrivacyActivity;

/**
 * The consent dialog shown until the user agrees once. Its links open the privacy policy and the
 * user agreement.
 */
public class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog unless the user already agreed; returns whether it was shown.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Already agreed: returns false without calling either listener method.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您阅读并同意");
        link(text, "《隐私政策》", activity, 0);
        text.append("和");
        link(text, "《用户协议》", activity, 1);
        text.append("后开始使用。");
        TextView message = new TextView(activity);
        // 20 dp in pixels, so density 3.0 gives 60 px; the bottom gets no padding.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the clickable spans receive no taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Saved before the listener runs. Refusing saves nothing, so the dialog comes
                    // back on the next call.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        return true;
    }

    private static void link(SpannableStringBuilder text, String label, Activity activity, int type) {
        // Taken before the append, so the span covers exactly the label; on text of length 12, a
        // six-character label spans 12 to 18. EXCLUSIVE_EXCLUSIVE keeps the text appended next out
        // of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
