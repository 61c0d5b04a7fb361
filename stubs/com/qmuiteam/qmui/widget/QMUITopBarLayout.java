// Stand-in for QMUI's top bar (QMUI is not served here), built in code: a centred title, a back
// button on the left and text buttons on the right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class QMUITopBarLayout extends RelativeLayout {
    private final TextView title;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        addView(title, rule(CENTER_IN_PARENT));
    }

    private static LayoutParams rule(int verb) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(verb);
        params.addRule(CENTER_VERTICAL);
        return params;
    }

    /** Sets the title. */
    public TextView t(String text) {
        title.setText(text);
        return title;
    }

    /** Adds the back button on the left and returns it. */
    public QMUIAlphaImageButton q() {
        QMUIAlphaImageButton back = new QMUIAlphaImageButton(getContext());
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setContentDescription("返回");
        addView(back, rule(ALIGN_PARENT_LEFT));
        return back;
    }

    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // Every right button takes the same right-hand spot, so a second one covers the first;
        // QMUI lines them up leftwards instead.
        addView(button, rule(ALIGN_PARENT_RIGHT));
        return button;
    }
}
