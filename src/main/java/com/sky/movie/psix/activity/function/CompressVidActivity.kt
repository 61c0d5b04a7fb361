/*
 * A scale-down screen. startProcessing reads the radio choice, measures the source frame with
 * MediaMetadataRetriever, and passes the scaled width and height to the option's h and g before
 * handing the job to process.
 */
package com.sky.movie.psix.activity.function

import android.content.Context
import android.media.MediaMetadataRetriever
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.sky.movie.psix.R
import d.c
import d.d_2
import org.jetbrains.anko.startActivity

/**
 * Writes one video at the smaller frame size picked: 75%, 50% or 25% of its own.
 */
class CompressVidActivity : BaseActivity() {

    companion object {
        fun launch(context: Context, path: String) {
            context.startActivity<CompressVidActivity>("videoPaths" to arrayListOf(path))
        }
    }

    override fun getLayoutId() = R.layout.activity_function_compress_vid

    override fun setupViews() {
        configBar(findViewById(R.id.topbar), "视频压缩")
        if (isMediaReady()) {
            initPlayer(findViewById(R.id.video_view1), findViewById(R.id.ib_play1))
        }
        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }

    override fun startProcessing() {
        // Any other id, including -1 when nothing is checked, falls to 50.
        val percent = when (findViewById<RadioGroup>(R.id.rg_size).checkedRadioButtonId) {
            R.id.rb_size75 -> 75
            R.id.rb_size25 -> 25
            else -> 50
        }
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPaths[0])
        // The encoder takes even sizes only.
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt() * percent / 200 * 2
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt() * percent / 200 * 2
        retriever.release()
        val output = newOutputPath()
        process(d_2(videoPaths[0]), c.b(output).h(width).g(height), output)
    }
}
