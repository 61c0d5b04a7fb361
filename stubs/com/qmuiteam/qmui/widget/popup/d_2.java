// Stand-in for QMUI's popup factory as the app calls it (QMUI is not served here): a list popup.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class d_2 {
    public static c a(Context context, int width, int height, ListAdapter adapter,
                      AdapterView.OnItemClickListener listener) {
        return new c(context, width, height, adapter, listener);
    }
}
