// Stand-in for the pickmedialib picker library: plays one video file.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

public class PreviewVideoActivity extends Activity {
    public static void show(Context context, String path) {
        context.startActivity(new Intent(context, PreviewVideoActivity.class).putExtra("path", path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setVideoPath(getIntent().getStringExtra("path"));
        video.start();
    }
}
