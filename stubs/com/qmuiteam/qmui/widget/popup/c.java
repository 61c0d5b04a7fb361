// Stand-in for QMUI's list popup as the app calls it (QMUI is not served here): a PopupWindow
// holding a ListView, shown below its anchor.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class c {
    private final PopupWindow window;
    private final ListView list;
    private final GradientDrawable background = new GradientDrawable();
    private int xOffset;
    private int yOffset;

    c(Context context, int width, int height, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        background.setColor(Color.WHITE);
        window = new PopupWindow(list, width, height, true);
        window.setBackgroundDrawable(background);
    }

    /** Animation style; -1 keeps the default. */
    public c D(int style) {
        window.setAnimationStyle(style);
        return this;
    }

    /** Corner radius. */
    public c N(int radius) {
        background.setCornerRadius(radius);
        return this;
    }

    /** Shadow. */
    public c C(boolean shadow) {
        window.setElevation(shadow ? 8 : 0);
        return this;
    }

    /** Horizontal offset from the anchor. */
    public c J(int offset) {
        xOffset = offset;
        return this;
    }

    /** Vertical offset from the anchor. */
    public c K(int offset) {
        yOffset = offset;
        return this;
    }

    /** Vertical padding of the list. */
    public c H(int padding) {
        list.setPadding(0, padding, 0, padding);
        return this;
    }

    /** Shows the popup below the anchor. */
    public void S(View anchor) {
        window.showAsDropDown(anchor, xOffset, yOffset);
    }

    /** Dismisses the popup. */
    public void b() {
        window.dismiss();
    }
}
