/*
 * Opens a screen that plays one clip from a path or URL. The static play method packs the title
 * and the address into intent extras, and initViews reads them back, hands the title to the top
 * bar, and lets VideoView start once it is ready.
 */
package com.sky.movie.psix.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sky.movie.psix.R;
import com.sky.movie.psix.d.ActivityHost;

/**
 * A player screen for one clip, with its title in the top bar.
 */
public class SimplePlayer extends ActivityHost {

    public static void play(Context context, String title, String url) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // Needed when the context is not an activity, such as the application context; starting an
        // activity from such a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.t(getIntent().getStringExtra("title"));
        topBar.q().setOnClickListener(v -> finish());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }
}
