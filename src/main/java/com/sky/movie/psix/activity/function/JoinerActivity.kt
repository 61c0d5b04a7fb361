/*
 * Lets the user mark a start and end on each of two videos, then builds one file from the two
 * trimmed parts. Tapping start runs ProcessTask on a worker thread. It reads both videos' sizes,
 * then chains three steps: cut the first clip, cut the second, then join them. Each step's
 * listener posts the next step to the UI thread when c() fires, or a failure task when b() fires.
 * The seek-bar listeners fill the start/end fields in seconds, and probeVideoSizes fills the
 * output size fields before joinVideos reads them.
 */
package com.sky.movie.psix.activity.function

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.PreviewVideoActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sky.movie.psix.App
import com.sky.movie.psix.R
import com.sky.movie.psix.entity.event.UpdateEvent
import com.sky.movie.psix.e.AppUtils
import com.sky.movie.psix.view.video.VideoUtils
import com.sky.movie.psix.view.video.view.VideoSliceSeekBar
import d.c
import d.d_2
import d.e_2
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class JoinerActivity : BaseActivity() {

    companion object {

        /**
         * Puts the path list in the intent under the extra key "videoPaths"; the rest of the class
         * reads indexes 0 and 1, so the list needs at least two entries.
         */
        fun launch(context: Context, paths: ArrayList<String>) {
            context.startActivity<JoinerActivity>("videoPaths" to paths)
        }
    }

    /**
     * Trim bounds for both videos, in whole seconds; each stays 0 until its seek-bar listener
     * first reports.
     */
    private var endTime1 = 0
    private var startTime2: Int = 0
    private var endTime2: Int = 0
    /**
     * Playback positions in milliseconds for onResume; before onPause records one, both videos are
     * sought to 100.
     */
    private var savedPosition1 = 100
    private var savedPosition2 = 100
    /**
     * Filled by probeVideoSizes on the worker thread and read later by joinVideos.
     */
    private var outputWidth = 0
    private var outputHeight = 0
    private var startTime1: Int = 0

    override fun setupViews() {
        configBar(findViewById<QMUITopBarLayout>(R.id.topbar), "视频拼接")
        // Neither player nor seek bar is set up unless isMediaReady() is true, but the banner is
        // shown either way.
        if (isMediaReady()) {
            setupVideos()
        }

        showBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }

    private fun setupVideos() {
        setupVideoOne()
        setupSecondVideo()

    }

    //初始化第二个视频
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSecondVideo() {
        findViewById<VideoView>(R.id.video_view2).setVideoPath(videoPaths[1])
        findViewById<VideoView>(R.id.video_view2).setOnPreparedListener(object :
            MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer) {

                // The bar reports milliseconds and the fields keep whole seconds, so fractions are
                // dropped: 3500 ms and 12900 ms give 3 and 12, a 9-second cut.
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar2).setSeekBarChangeListener { leftProgress, rightProgress ->
                    findViewById<TextView>(R.id.tv_time1_2).text = VideoUtils.formatTimeUnit(leftProgress)
                    findViewById<TextView>(R.id.tv_time2_2).text = VideoUtils.formatTimeUnit(rightProgress)
                    startTime2 = leftProgress / 1000
                    endTime2 = rightProgress / 1000
                    findViewById<TextView>(R.id.tv_video_cutter_time2).text =
                        VideoUtils.formatTimeUnit1("裁剪时长：", endTime2, startTime2)
                }

                // The bar is set up only once the player knows its duration, and starts with the
                // whole video selected.
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar2).setMaxValue(player.duration)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar2).setLeftProgress(0)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar2).setRightProgress(player.duration)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar2).setProgressMinDiff(0)
            }
        })
        // Video 2 loops: when playback ends it jumps back to 0 and starts again.
        findViewById<VideoView>(R.id.video_view2).setOnCompletionListener {
            findViewById<VideoView>(R.id.video_view2).seekTo(0)

            findViewById<VideoView>(R.id.video_view2).start()
        }
        // Returning false leaves the touch unconsumed; only a finger lift while playing pauses the
        // video and shows the play button again.
        findViewById<VideoView>(R.id.video_view2).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (findViewById<VideoView>(R.id.video_view2).isPlaying) {
                    findViewById<VideoView>(R.id.video_view2).pause()
                    findViewById<QMUIAlphaImageButton>(R.id.ib_play2).visibility = View.VISIBLE
                }
            }
            false
        }
        // Starting video 2 pauses video 1 first, so at most one of the two plays at a time.
        findViewById<QMUIAlphaImageButton>(R.id.ib_play2).setOnClickListener {
            if (findViewById<VideoView>(R.id.video_view1).isPlaying) {
                findViewById<VideoView>(R.id.video_view1).pause()
                findViewById<QMUIAlphaImageButton>(R.id.ib_play1).visibility = View.VISIBLE
            }
            findViewById<VideoView>(R.id.video_view2).start()
            findViewById<QMUIAlphaImageButton>(R.id.ib_play2).visibility = View.GONE
        }
    }


    override fun getLayoutId() = R.layout.activity_function_joiner

    override fun startProcessing() {

        // Both previews are paused before the background work starts.
        if (findViewById<VideoView>(R.id.video_view1).isPlaying) {
            findViewById<VideoView>(R.id.video_view1).pause()
        }
        if (findViewById<VideoView>(R.id.video_view2).isPlaying) {
            findViewById<VideoView>(R.id.video_view2).pause()
        }

        showLoading("正在处理...")
        // The probing and the first clip's setup run off the UI thread; every later step is posted
        // back to the UI thread.
        Thread(ProcessTask()).start()
    }

    /**
     * @description: 第二个视频裁剪完成后开始拼接两个片段
     */
    inner class JoinListener(
        private val originalPath: String,
        private val outputPath: String
    ) :
        e_2 {
        /**
         * Progress is only printed; the loading dialog does not show it.
         */
        override fun a(f: Float) {
            println("progress: $f")
        }

        /**
         * If the second cut fails, both intermediate files are deleted and no join is tried.
         */
        override fun b() {
            runOnUiThread(JoinFailedTask())
        }

        override fun c() {
            runOnUiThread(JoinDoneTask())
        }

        inner class JoinFailedTask : Runnable {
            override fun run() {
                hideLoading()
                deleteCuts(originalPath, outputPath)
                Toast.makeText(this@JoinerActivity, "处理失败，可能视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }
        }

        inner class JoinDoneTask : Runnable {
            override fun run() {
                // Both clips now exist, so the join can start with the first clip's path and the
                // second clip's path.
                joinVideos(originalPath, outputPath)
            }
        }
    }

    /**
     * Deletes the two intermediate clip files, never the final output.
     */
    private fun deleteCuts(originalPath: String, outputPath: String) {
        MediaUtils.deleteFile(context, originalPath)
        MediaUtils.deleteFile(context, outputPath)
    }

    private fun joinVideos(originalPath: String, outputPath: String) {
        // The final file has no suffix. The timestamp only resolves to seconds, and the _1 and _2
        // suffixes keep the intermediate names apart from this one even within the same second.
        val output =
            "${App.getInstance().moviesPath}/vid_${AppUtils.getCurrentTime("yyyyMMdd_HHmmss")}.mp4"
        val videoFile1 = d_2(originalPath)
        val videoFile2 = d_2(outputPath)
        val fileList = ArrayList<d_2>()
        // The list order sets the order of the parts: the first video's clip, then the second's.
        fileList.add(videoFile1)
        fileList.add(videoFile2)
        val builder = c.b(output)
        builder.h(outputWidth)//输出宽度
        builder.g(outputHeight)//输出高度
        c.c(fileList, builder, MergeListener(originalPath, outputPath, output))
    }

    private fun probeVideoSizes() {
        // One retriever is used for both files; its source is switched to the second video before
        // release.
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPaths[0])
        // Missing width or height metadata is read as "0", not null.
        val w1 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0")
        val h1 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0")

        retriever.setDataSource(videoPaths[1])
        val w2 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0")
        val h2 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0")
        retriever.release()
        println("w1=$w1, h1=$h1")
        println("w2=$w2, h2=$h2")
        // Only height is compared, and the winner's width and height are both used. For 1920x1080
        // against 1280x720 the output is 1920x1080; on equal heights the second video wins.
        if (h1 > h2) {
            outputWidth = w1
            outputHeight = h1
        } else {
            outputWidth = w2
            outputHeight = h2
        }
    }

    inner class ProcessTask : Runnable {
        override fun run() {
            probeVideoSizes()

            // The "_1" suffix marks the first trimmed clip, which is deleted after the merge or on
            // failure.
            val output =
                "${App.getInstance().moviesPath}/vid_${AppUtils.getCurrentTime("yyyyMMdd_HHmmss")}_1.mp4"
            val videoFile = d_2(videoPaths[0])
            // Passes start and length in seconds; with start 3 and end 12 the length is 9.
            videoFile.a(startTime1, endTime1 - startTime1)
            runOnUiThread(CutTask(videoFile, output))
        }

        inner class CutTask(private val clip: d_2, private val outputPath: String) : Runnable {
            override fun run() {
                // The cut starts on the UI thread, and its listener decides whether
                // trimSecondVideo follows.
                c.a(clip, c.b(outputPath), CutListener())
            }

            inner class CutListener : e_2 {
                override fun a(f: Float) {
                    println("progress: $f")
                }

                override fun b() {
                    runOnUiThread(CutFailedTask())
                }

                override fun c() {
                    runOnUiThread(CutDoneTask())
                }

                /**
                 * On failure only the first clip's output exists, so only that file is deleted.
                 */
                inner class CutFailedTask : Runnable {
                    override fun run() {
                        hideLoading()
                        MediaUtils.deleteFile(this@JoinerActivity, outputPath)
                        Toast.makeText(this@JoinerActivity, "处理失败，可能视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
                    }
                }

                inner class CutDoneTask : Runnable {
                    override fun run() {
                        // The second cut starts only after the first has finished.
                        trimSecondVideo(outputPath)
                    }
                }
            }
        }
    }

    /**
     * myPath is the first clip's file; it goes to JoinListener with the second clip's path, so
     * both can be joined or deleted later.
     */
    private fun trimSecondVideo(myPath: String) {
        val output =
            "${App.getInstance().moviesPath}/vid_${AppUtils.getCurrentTime("yyyyMMdd_HHmmss")}_2.mp4"
        val videoFile = d_2(videoPaths[1])
        // Same seconds-based start and length as the first clip, taken from the second seek bar's
        // fields.
        videoFile.a(startTime2, endTime2 - startTime2)
        c.a(videoFile, c.b(output), JoinListener(myPath, output))
    }


    /**
     * @description: 合并最终视频，保存到本地
     */
    inner class MergeListener(
        private val firstPath: String,
        private val secondPath: String,
        private val outputPath: String
    ) :
        e_2 {
        override fun a(f: Float) {
            println("progress: $f")
        }

        override fun b() {
            runOnUiThread(MergeFailedTask())
        }

        override fun c() {
            runOnUiThread(MergeDoneTask())
        }

        inner class MergeFailedTask : Runnable {
            override fun run() {
                hideLoading()
                // Only the two intermediate clips are deleted; whatever was written at outputPath
                // is left in place.
                deleteCuts(firstPath, secondPath)
                Toast.makeText(this@JoinerActivity, "处理失败，可能视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }
        }

        inner class MergeDoneTask : Runnable {
            override fun run() {
                // On success the clips are deleted, the new file is scanned into the media store,
                // its preview opens, an UpdateEvent is posted on EventBus and this screen closes.
                hideLoading()
                deleteCuts(firstPath, secondPath)
                MediaUtils.scanFile(this@JoinerActivity, outputPath)
                Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show()
                PreviewVideoActivity.show(baseActivity, outputPath)
                EventBus.getDefault().post(UpdateEvent())
                finish()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideoOne() {
        findViewById<VideoView>(R.id.video_view1).setOnPreparedListener(object :
            MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer) {
                // Same millisecond-to-second handling as video 2, writing startTime1 and endTime1.
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar1).setSeekBarChangeListener { leftProgress, rightProgress ->
                    findViewById<TextView>(R.id.tv_time1_1).text = VideoUtils.formatTimeUnit(leftProgress)
                    findViewById<TextView>(R.id.tv_time2_1).text =
                        VideoUtils.formatTimeUnit(rightProgress)
                    startTime1 = leftProgress / 1000
                    endTime1 = rightProgress / 1000
                    findViewById<TextView>(R.id.tv_video_cutter_time1).text =
                        VideoUtils.formatTimeUnit1("裁剪时长：", endTime1, startTime1)
                }

                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar1).setMaxValue(player.duration)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar1).setLeftProgress(0)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar1).setRightProgress(player.duration)
                findViewById<VideoSliceSeekBar>(R.id.video_seek_bar1).setProgressMinDiff(0)
            }
        })
        // Unlike video 2, the path is set through initVideoView after the prepared listener has
        // been attached.
        initVideoView(findViewById<VideoView>(R.id.video_view1), videoPaths[0])
        // Returning false leaves the touch unconsumed; a finger lift while playing pauses video 1
        // and shows its play button.
        findViewById<VideoView>(R.id.video_view1).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (findViewById<VideoView>(R.id.video_view1).isPlaying) {
                    findViewById<VideoView>(R.id.video_view1).pause()
                    findViewById<QMUIAlphaImageButton>(R.id.ib_play1).visibility = View.VISIBLE
                }
            }
            false
        }
        // Starting video 1 pauses video 2 first, so at most one of the two plays at a time.
        findViewById<QMUIAlphaImageButton>(R.id.ib_play1).setOnClickListener {
            if (findViewById<VideoView>(R.id.video_view2).isPlaying) {
                findViewById<VideoView>(R.id.video_view2).pause()
                findViewById<QMUIAlphaImageButton>(R.id.ib_play2).visibility = View.VISIBLE
            }
            findViewById<QMUIAlphaImageButton>(R.id.ib_play1).visibility = View.GONE
            findViewById<VideoView>(R.id.video_view1).start()
        }
    }

    override fun onPause() {
        // Positions are saved only for a video that is playing; a paused video keeps its last
        // saved value.
        if (findViewById<VideoView>(R.id.video_view1).isPlaying) {
            savedPosition1 = findViewById<VideoView>(R.id.video_view1).currentPosition
            findViewById<VideoView>(R.id.video_view1).pause()
            findViewById<QMUIAlphaImageButton>(R.id.ib_play1).visibility = View.VISIBLE
        }
        if (findViewById<VideoView>(R.id.video_view2).isPlaying) {
            savedPosition2 = findViewById<VideoView>(R.id.video_view2).currentPosition
            findViewById<VideoView>(R.id.video_view2).pause()
            findViewById<QMUIAlphaImageButton>(R.id.ib_play2).visibility = View.VISIBLE
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Both videos are sought on every resume, whether or not they were playing before.
        findViewById<VideoView>(R.id.video_view1).seekTo(savedPosition1)
        findViewById<VideoView>(R.id.video_view2).seekTo(savedPosition2)
    }
}
