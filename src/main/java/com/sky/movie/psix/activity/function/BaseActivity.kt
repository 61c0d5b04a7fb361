/*
 * Shared base for the single-video edit screens. A subclass lays out its views in setupViews, and
 * the right bar button calls its startProcessing, which builds a d_2 job and a c.b option and
 * hands both to process. process shows a loading dialog, runs the job through c.a, and reacts to
 * the callback that comes back.
 */
package com.sky.movie.psix.activity.function

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.PreviewVideoActivity
import com.sky.movie.psix.App
import com.sky.movie.psix.R
import com.sky.movie.psix.b.AdBaseActivity
import com.sky.movie.psix.e.AppUtils
import com.sky.movie.psix.entity.event.UpdateEvent
import d.c
import d.d_2
import d.e_2
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Base of the video screens: reads the picked paths ("videoPaths"), and gives the top bar a back
 * button and the action that starts the screen's processing.
 */
abstract class BaseActivity : AdBaseActivity() {
    /**
     * Starts empty, so a missing extra leaves isMediaReady false instead of leaving a null list.
     */
    protected var videoPaths: ArrayList<String> = ArrayList()

    protected abstract fun setupViews()

    protected abstract fun startProcessing()

    override fun initViews() {
        // Runs from ActivityHost.onCreate after the layout is set, so setupViews can look up
        // views. The paths are read first because setupViews checks them.
        videoPaths = intent.getStringArrayListExtra("videoPaths") ?: ArrayList()
        setupViews()
    }

    /** Whether every picked video is there to work on. */
    protected fun isMediaReady() = videoPaths.isNotEmpty() && videoPaths.all { File(it).isFile }

    protected fun configBar(topBar: QMUITopBarLayout, title: String) {
        topBar.t(title)
        topBar.q().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.topbar_action).setOnClickListener { startProcessing() }
    }

    /** Plays the path in the view, looping. */
    protected fun initVideoView(videoView: VideoView, path: String) {
        videoView.setVideoPath(path)
        videoView.setOnCompletionListener {
            videoView.seekTo(0)
            videoView.start()
        }
    }

    /** The first video looping in the view; the button plays it, a tap on the video pauses it. */
    @SuppressLint("ClickableViewAccessibility")
    protected fun initPlayer(videoView: VideoView, playButton: View) {
        // Indexes the first path, so callers check isMediaReady before calling; an empty list
        // would throw here.
        initVideoView(videoView, videoPaths[0])
        playButton.setOnClickListener {
            videoView.start()
            playButton.visibility = View.GONE
        }
        // Only a finger lifted while the video plays pauses it. Returning false leaves the event
        // unconsumed, so the view's own handling still runs.
        videoView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && videoView.isPlaying) {
                videoView.pause()
                playButton.visibility = View.VISIBLE
            }
            false
        }
    }

    /**
     * The name is built from the clock to the second, so two jobs started in the same second share
     * one path.
     */
    protected fun newOutputPath() =
        "${App.getInstance().moviesPath}/vid_${AppUtils.getCurrentTime("yyyyMMdd_HHmmss")}.mp4"

    /**
     * Runs one job into option's output path. Success saves it to my works, previews it and closes
     * the screen; failure removes the output.
     */
    protected fun process(video: d_2, option: c.b, outputPath: String) {
        showLoading("正在处理...")
        // Each callback body is wrapped in runOnUiThread, so the dialog, the toasts and the
        // navigation run on the main thread whichever thread calls back.
        c.a(video, option, object : e_2 {
            override fun a(f: Float) {
            }

            override fun b() = runOnUiThread {
                hideLoading()
                MediaUtils.deleteFile(context, outputPath)
                Toast.makeText(context, "处理失败，可能视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }

            override fun c() = runOnUiThread {
                hideLoading()
                MediaUtils.scanFile(context, outputPath)
                Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show()
                PreviewVideoActivity.show(baseActivity, outputPath)
                // Posted before finish, so a subscribed list of works reloads with the new file
                // while this screen closes.
                EventBus.getDefault().post(UpdateEvent())
                finish()
            }
        })
    }
}
