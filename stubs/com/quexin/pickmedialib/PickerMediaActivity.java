// Stand-in for the pickmedialib picker library: the picker screen, built in code.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class PickerMediaActivity extends Activity {
    // Extra holding the parameter on the way in and the picked list on the way out.
    static final String KEY = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object o = getIntent().getSerializableExtra(KEY);
        PickerMediaParameter p = o instanceof PickerMediaParameter ? (PickerMediaParameter) o : new PickerMediaParameter();
        String kind = p.type == 2 ? "视频" : "图片";
        // Every matching file on shared storage, newest first.
        ArrayList<MediaModel> all = MediaUtils.list(Environment.getExternalStorageDirectory(), p.type, true);
        ArrayList<String> names = new ArrayList<>();
        for (MediaModel m : all) names.add(new File(m.path).getName());

        TextView title = new TextView(this);
        title.setText("选择" + kind + "（" + p.min + "~" + p.max + "个）");
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        HashSet<String> sel = new HashSet<>();
        for (MediaModel m : p.selected) sel.add(m.path);
        for (int i = 0; i < all.size(); i++) if (sel.contains(all.get(i).path)) list.setItemChecked(i, true);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<MediaModel> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < all.size(); i++) if (checked.get(i)) picked.add(all.get(i));
            if (picked.size() < p.min) {
                Toast.makeText(this, "请选择" + p.min + "个" + kind, Toast.LENGTH_SHORT).show();
            } else if (picked.size() > p.max) {
                Toast.makeText(this, "最多选择" + p.max + "个" + kind, Toast.LENGTH_SHORT).show();
            } else {
                setResult(RESULT_OK, new Intent().putExtra(KEY, picked));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(ok);
        setContentView(root);
    }
}
