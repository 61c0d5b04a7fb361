package com.sky.movie.psix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.movie.psix.App;
import com.sky.movie.psix.Host;
import com.sky.movie.psix.R;
import com.sky.movie.psix.b.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 9: picture compression by quality, size or proportion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressActivityTest {
    private Activity screen;

    /** Opens the screen, with two 40 x 20 pictures picked when asked. */
    private void open(boolean pick) throws Exception {
        AppConfig.adClosed = true;
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        screen = Robolectric.buildActivity(CompressActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), i + ".png"))) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        if (pick) Host.pick(screen, click(R.id.click_select), 0, 1);
    }

    private Intent click(int id) {
        return Host.click(screen, id);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Compresses; returns "width x height" of each written file. */
    private String compress() throws Exception {
        click(R.id.tv_compress);
        Host.waitFor(screen::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
        StringBuilder sizes = new StringBuilder();
        for (File f : new File(App.getInstance().getPicturesPath()).listFiles()) {
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            sizes.append(f.getName().replaceAll(".*\\.", "")).append(' ').append(b.getWidth()).append('x').append(b.getHeight()).append(';');
        }
        return sizes.toString();
    }

    @Test
    public void twoPicturesCompressToTheGivenSize() throws Exception {
        open(true);
        assertEquals("已选择2张图片", text(R.id.tv_picker_size));
        click(R.id.rb_type2);
        click(R.id.tv_compress);
        assertEquals("请输入压缩宽", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_width)).setText("8");
        click(R.id.tv_compress);
        assertEquals("请输入压缩高", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_height)).setText("6");
        assertEquals("jpg 8x6;jpg 8x6;", compress());
    }

    @Test
    public void proportionAndFormatAreApplied() throws Exception {
        open(false);
        click(R.id.tv_compress);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        open(true);
        // A removed picture is not compressed.
        ((RecyclerView) screen.findViewById(R.id.recycler_picture)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_item2).performClick();
        assertEquals("已选择1张图片", text(R.id.tv_picker_size));
        click(R.id.click_format);
        ListView formats = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        formats.performItemClick(null, 2, 2);
        assertEquals("webp", text(R.id.tv_format));
        click(R.id.rb_type1);
        ((SeekBar) screen.findViewById(R.id.sb_quality)).setProgress(40);
        assertEquals("50", text(R.id.tv_quality));
        click(R.id.rb_type3);
        ((SeekBar) screen.findViewById(R.id.sb_proportion)).setProgress(40);
        assertEquals("50%", text(R.id.tv_proportion));
        assertEquals(View.GONE, screen.findViewById(R.id.cl_type1).getVisibility());
        assertEquals("webp 20x10;", compress());
    }
}
