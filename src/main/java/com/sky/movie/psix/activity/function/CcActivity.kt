/*
 * A caption screen. The launch helper wraps the single path in the list that BaseActivity reads,
 * and setupViews adds the player only when that file exists. startProcessing passes the typed text
 * through d_2's b and writes to a fresh output path.
 */
package com.sky.movie.psix.activity.function

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import com.sky.movie.psix.R
import d.c
import d.d_2
import org.jetbrains.anko.startActivity

/**
 * CC: adds the typed caption to one video.
 */
class CcActivity : BaseActivity() {

    companion object {
        fun launch(context: Context, path: String) {
            context.startActivity<CcActivity>("videoPaths" to arrayListOf(path))
        }
    }

    override fun getLayoutId() = R.layout.activity_function_cc

    override fun setupViews() {
        configBar(findViewById(R.id.topbar), "视频字幕")
        if (isMediaReady()) {
            initPlayer(findViewById(R.id.video_view1), findViewById(R.id.ib_play1))
        }
        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }

    override fun startProcessing() {
        val caption = findViewById<EditText>(R.id.et_caption)
        // isBlank also rejects text made only of spaces, and the early return comes before any
        // output path is made.
        if (caption.text.isBlank()) {
            showTip(caption, "请输入字幕内容")
            return
        }
        val output = newOutputPath()
        process(d_2(videoPaths[0]).b(caption.text.toString()), c.b(output), output)
    }
}
