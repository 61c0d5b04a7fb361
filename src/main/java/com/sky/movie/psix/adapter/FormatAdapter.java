/*
 * Wraps a list of format names in the platform's one-line list row, giving one row per string in
 * list order.
 */
package com.sky.movie.psix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The output formats offered in the compress screen's popup, one text row each.
 */
public class FormatAdapter extends ArrayAdapter<String> {
    public FormatAdapter(Context context, List<String> formats) {
        super(context, android.R.layout.simple_list_item_1, formats);
    }
}
