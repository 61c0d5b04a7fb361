/*
 * Drives the picture compression screen: two PNG pictures are written to external storage, picked
 * through the media picker, and compressed by quality, size or proportion. The output files in the
 * app's picture folder are then decoded to check their format and dimensions. open must run first,
 * since it prepares storage and sets the screen that the click and text helpers use. Native
 * graphics mode makes the PNG encoding and decoding real, so output sizes can be measured.
 */
package com.sky.movie.psix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;

import com.sky.movie.psix.*;
import com.sky.movie.psix.b.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;

/** Picture compression by quality, size or proportion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressActivityTest {
    private Activity screen;

    /** Opens the screen, with two 40 x 20 pictures picked when asked. */
    private void open(boolean pick) throws Exception {
        AppConfig.adClosed = true;
        // Registers the external storage folder with Robolectric so the pictures below can be
        // written there.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        screen = Robolectric.buildActivity(CompressActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            // Writes 0.png and 1.png, both 40 x 20; the picker lists them when it opens, after the
            // screen is built.
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), i + ".png"))) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Rows 0 and 1 select both pictures.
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
        // Compression finishes the screen once it is done, so waiting on isFinishing bounds the
        // background work.
        Host.waitFor(screen::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
        StringBuilder sizes = new StringBuilder();
        for (File f : new File(App.getInstance().getPicturesPath()).listFiles()) {
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            // The regex drops everything up to the last dot and leaves the extension: an 8 x 6
            // file "x.jpg" adds "jpg 8x6;".
            sizes.append(f.getName().replaceAll(".*\\.", "")).append(' ').append(b.getWidth()).append('x').append(b.getHeight()).append(';');
        }
        return sizes.toString();
    }

    @Test
    public void twoPicturesCompressToTheGivenSize() throws Exception {
        open(true);
        assertEquals("已选择2张图片", text(R.id.tv_picker_size));
        // Size mode requires both a width and a height; each missing field gets its own toast.
        click(R.id.rb_type2);
        click(R.id.tv_compress);
        assertEquals("请输入压缩宽", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_width)).setText("8");
        click(R.id.tv_compress);
        assertEquals("请输入压缩高", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_height)).setText("6");
        // Both 40 x 20 pictures come out at 8 x 6 as jpg, the format used when none is chosen.
        assertEquals("jpg 8x6;jpg 8x6;", compress());
    }

    @Test
    public void proportionAndFormatAreApplied() throws Exception {
        open(false);
        // The first screen has nothing picked; the call on the next line replaces it with a screen
        // that has both pictures picked.
        click(R.id.tv_compress);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        open(true);
        // A removed picture is not compressed.
        ((RecyclerView) screen.findViewById(R.id.recycler_picture)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_item2).performClick();
        assertEquals("已选择1张图片", text(R.id.tv_picker_size));
        click(R.id.click_format);
        ListView formats = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        // Position 2 of the popup's list is the webp entry.
        formats.performItemClick(null, 2, 2);
        assertEquals("webp", text(R.id.tv_format));
        click(R.id.rb_type1);
        ((SeekBar) screen.findViewById(R.id.sb_quality)).setProgress(40);
        // The quality label shows 10 more than the bar's progress: 40 reads as 50.
        assertEquals("50", text(R.id.tv_quality));
        click(R.id.rb_type3);
        ((SeekBar) screen.findViewById(R.id.sb_proportion)).setProgress(40);
        // The proportion bar has the same offset: 40 reads as 50%.
        assertEquals("50%", text(R.id.tv_proportion));
        assertEquals(View.GONE, screen.findViewById(R.id.cl_type1).getVisibility());
        // Only the remaining picture is written, as webp at 50% of 40 x 20, that is 20 x 10.
        assertEquals("webp 20x10;", compress());
    }
}
