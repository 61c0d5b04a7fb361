/*
 * A trim screen. Once the video is prepared, the slice bar is scaled to the clip's length in
 * milliseconds and its two ends start at the edges. Each move updates the time labels and the
 * whole-second start and end, and startProcessing passes the start and the length to d_2's a.
 */
package com.sky.movie.psix.activity.function

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.sky.movie.psix.R
import com.sky.movie.psix.view.video.VideoUtils
import com.sky.movie.psix.view.video.view.VideoSliceSeekBar
import d.c
import d.d_2
import org.jetbrains.anko.startActivity

/**
 * 裁剪: keeps the range of one video picked on the slice bar.
 */
class CroperActivity : BaseActivity() {

    companion object {
        fun launch(context: Context, path: String) {
            context.startActivity<CroperActivity>("videoPaths" to arrayListOf(path))
        }
    }

    /**
     * Whole seconds taken from the bar's millisecond values; both stay 0 until the video is
     * prepared.
     */
    private var startTime = 0
    private var endTime = 0

    override fun getLayoutId() = R.layout.activity_function_croper

    override fun setupViews() {
        configBar(findViewById(R.id.topbar), "视频裁剪")
        if (isMediaReady()) {
            val seekBar = findViewById<VideoSliceSeekBar>(R.id.video_seek_bar1)
            // Registered before initPlayer sets the path, so the prepare callback cannot be
            // missed.
            findViewById<VideoView>(R.id.video_view1).setOnPreparedListener { player ->
                seekBar.setSeekBarChangeListener { leftProgress, rightProgress ->
                    findViewById<TextView>(R.id.tv_time1_1).text = VideoUtils.formatTimeUnit(leftProgress)
                    findViewById<TextView>(R.id.tv_time2_1).text = VideoUtils.formatTimeUnit(rightProgress)
                    // Integer division truncates. A left of 12500 ms and a right of 20900 ms give
                    // start 12 and end 20, so the job gets a length of 8.
                    startTime = leftProgress / 1000
                    endTime = rightProgress / 1000
                    findViewById<TextView>(R.id.tv_video_cutter_time1).text =
                        VideoUtils.formatTimeUnit1("裁剪时长：", endTime, startTime)
                }
                // The listener is already set, so each of these setter calls notifies it and fills
                // the labels. With a minimum gap of 0 the thumbs may meet, which gives a length of
                // 0.
                seekBar.setMaxValue(player.duration)
                seekBar.setLeftProgress(0)
                seekBar.setRightProgress(player.duration)
                seekBar.setProgressMinDiff(0)
            }
            initPlayer(findViewById(R.id.video_view1), findViewById(R.id.ib_play1))
        }
        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }

    override fun startProcessing() {
        val output = newOutputPath()
        process(d_2(videoPaths[0]).a(startTime, endTime - startTime), c.b(output), output)
    }
}
