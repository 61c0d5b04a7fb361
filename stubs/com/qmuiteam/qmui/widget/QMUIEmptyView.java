// Stand-in for QMUI's empty-state view (QMUI is not served here): a title shown when a list is
// empty.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QMUIEmptyView extends FrameLayout {
    private final TextView title;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setTitleText(String text) {
        title.setText(text);
        setVisibility(VISIBLE);
    }
}
