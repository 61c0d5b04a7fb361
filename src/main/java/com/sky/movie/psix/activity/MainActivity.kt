/*
 * Home screen whose feature buttons each record themselves in clickedView and call showAd, and
 * whose three-column grid lists the user's saved pictures and videos. onPostCreateReady requests
 * all-files storage permission and, on grant, dispatches on clickedView to either open
 * CompressActivity or launch the media picker. The picker's result callback dispatches on
 * clickedView again, so it must keep the same button from the click until the result arrives. The
 * grid is refilled by loadMedia during setup, on every resume and on each UpdateEvent.
 */
package com.sky.movie.psix.activity

import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResult
import com.quexin.pickmedialib.PreviewVideoActivity
import com.sky.movie.psix.App
import com.sky.movie.psix.R
import com.sky.movie.psix.activity.function.CcActivity
import com.sky.movie.psix.activity.function.CompressVidActivity
import com.sky.movie.psix.activity.function.CroperActivity
import com.sky.movie.psix.activity.function.JoinerActivity
import com.sky.movie.psix.activity.function.PreviewPicActivity
import com.sky.movie.psix.b.AdBaseActivity
import com.sky.movie.psix.b.AdManager
import com.sky.movie.psix.b.AppConfig
import com.sky.movie.psix.c.MyWorkAdapter
import com.sky.movie.psix.e.PermissionHelper
import com.sky.movie.psix.entity.VideoModel
import com.sky.movie.psix.entity.event.UpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MainActivity : AdBaseActivity() {
    /**
     * Last clicked feature button, or null after the play image is tapped. It is compared by
     * reference against findViewById results in both onGranted and the picker callback.
     */
    private var clickedView: View? = null
    private lateinit var myWorkAdapter: MyWorkAdapter

    private fun setupViews() {
        findViewById<View>(R.id.settingButton).setOnClickListener { v: View ->
            startActivity<SettingActivity>()
        }
        // This queues the clip in videoModel with no feature flow; onPostCreateReady plays it once
        // and then clears it.
        findViewById<View>(R.id.playVideoImage).setOnClickListener { v ->
            clickedView = null
            videoModel = VideoModel(
                    "",
                    "创作好看视频,简单又高效",
                    "", "",
                    "https://vd3.bdstatic.com/mda-mkudzgxyj89gv4md/sc/cae_h264_nowatermark/1638189820273418830/mda-mkudzgxyj89gv4md.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=YOUR_AUTH_KEY&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1808056524&vid=11185813174845849394&abtest=104959_1&klogid=1808056524"
                )
            showAd()
        }
        // Each feature button follows the same pattern: store the button, then showAd. The real
        // work is chosen later from clickedView.
        findViewById<View>(R.id.ccButton).setOnClickListener { v: View? ->
            clickedView = findViewById(R.id.ccButton)
            showAd()
        }
        // Compress is the one feature that skips the picker; onGranted opens CompressActivity
        // directly.
        findViewById<View>(R.id.compressButton).setOnClickListener { v: View? ->
            clickedView = findViewById(
                R.id.compressButton
            )
            showAd()
        }
        findViewById<View>(R.id.cropButton).setOnClickListener { v: View? ->
            clickedView = findViewById(
                R.id.cropButton
            )
            showAd()
        }
        // Join is the only flow whose picker demands exactly two clips.
        findViewById<View>(R.id.joinButton).setOnClickListener { v: View? ->
            clickedView = findViewById(
                R.id.joinButton
            )
            showAd()
        }
        findViewById<View>(R.id.compressVideoButton).setOnClickListener { v: View? ->
            clickedView = findViewById(
                R.id.compressVideoButton
            )
            showAd()
        }
        // Starts empty; loadMedia swaps in the combined image and video list once both loads
        // report back.
        myWorkAdapter = MyWorkAdapter(ArrayList())
        myWorkAdapter.setOnItemClickListener { _, _, position: Int ->
            val itemToUse = myWorkAdapter.getItem(position)
            // Type 2 opens the video preview; every other type goes to the picture preview.
            if (itemToUse.type == 2) {
                //打开视频播放
                PreviewVideoActivity.show(baseActivity, itemToUse.path)
            } else {
                //打开图片预览
                PreviewPicActivity.launch(this, itemToUse.path)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerMyWork).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerMyWork).adapter = myWorkAdapter
    }

    private fun updateEmptyView() {
        // With items the empty view is hidden; with none only its title is set, and nothing here
        // shows it again.
        if (myWorkAdapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.emptyView).hide()
        } else {
            findViewById<QMUIEmptyView>(R.id.emptyView).setTitleText("还没有我的作品~")
        }
    }

    private fun loadMedia() {
        // A new list on each call means repeated reloads replace the grid contents instead of
        // appending duplicates.
        val allDatas: ArrayList<MediaModel> = ArrayList<MediaModel>()
        // Without the all-files permission nothing is scanned and the adapter keeps whatever it
        // held before.
        if (XXPermissions.isGranted(appContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            MediaUtils.loadImage(
                baseActivity,
                App.getInstance().picturesPath,
                false
            ) { datas ->
                Log.d("89757", "loadDatas: $datas")
                allDatas.addAll(datas)
                // Videos are loaded only inside the image callback, so allDatas always holds
                // images first, then videos, and the adapter is set once with both.
                MediaUtils.loadVideo(
                    this@MainActivity,
                    App.getInstance().moviesPath,
                    object : MediaUtils.LoadListener {
                        override fun onLoaded(datas: ArrayList<MediaModel>) {
                            allDatas.addAll(datas)
                            myWorkAdapter.setList(allDatas)
                            updateEmptyView()
                        }
                    }
                )
            }
        } else {
            findViewById<QMUIEmptyView>(R.id.emptyView).setTitleText("还没有我的作品~")
        }
    }

    private fun setupBanner() {
        // When ads are hidden, no banner setup runs at all.
        if (AppConfig.adHidden) return
        // In ad mode 2 the AdManager is attached to this activity with its banner flag turned off
        // before showBanner receives both banner containers.
        if (AppConfig.adMode == 2) {
            val adManager = AdManager.getInstance()
            adManager.attach(this)
            adManager.bannerEnabled = false
        }
        showBanner(
            findViewById(R.id.bannerView),
            findViewById(R.id.bannerView2)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setupViews()
        setupBanner()
        // The Activity Result API requires registering before the activity reaches STARTED, so
        // this happens in setup rather than in a click handler.
        pickLauncher = registerForActivityResult(
            PickerMediaContract(),
            object : ActivityResultCallback<PickerMediaResult> {
                override fun onActivityResult(result: PickerMediaResult) {
                    // A non-success result is ignored. On success, resultData[0] assumes at least
                    // one picked item. That path goes to the editor matching clickedView.
                    if (result.isSuccess) {
                        if (clickedView == findViewById<View>(R.id.ccButton)) {
                            CcActivity.launch(
                                this@MainActivity,
                                result.resultData[0].path
                            )
                        } else if (clickedView == findViewById<View>(R.id.cropButton)) {
                            CroperActivity.launch(
                                this@MainActivity,
                                result.resultData[0].path
                            )
                        } else if (clickedView == findViewById<View>(R.id.joinButton)) {
                            // Copies the picked paths in result order. For example, clips A then B
                            // become [A, B] for JoinerActivity.
                            val successPaths: ArrayList<String> = ArrayList<String>()
                            for (media in result.resultData) {
                                successPaths.add(media.path)
                            }
                            JoinerActivity.launch(
                                this@MainActivity,
                                successPaths
                            )
                        } else if (clickedView == findViewById<View>(R.id.compressVideoButton)) {
                            CompressVidActivity.launch(
                                this@MainActivity,
                                result.resultData[0].path
                            )
                        }
                    }
                }
            })
        loadMedia()
    }

    override fun onPostCreateReady() {
        super.onPostCreateReady()
        // post runs the block later on the UI thread instead of inline in onPostCreateReady.
        findViewById<RecyclerView>(R.id.recyclerMyWork).post {
            PermissionHelper.requestPermission(
                baseActivity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // A null clickedView matches no branch, so a grant after the play image
                        // was tapped does nothing.
                        when (clickedView) {
                            findViewById<View>(R.id.ccButton) -> {
                                // pickLauncher stays null until initData registers it; a null
                                // launcher drops the request silently.
                                if (pickLauncher != null) {
                                    val option = PickerMediaParameter()
                                    option.video()
                                    pickLauncher!!.launch(option)
                                }
                            }
                            findViewById<View>(R.id.compressButton) -> {
                                //文件压缩
                                startActivity<CompressActivity>()
                            }
                            findViewById<View>(R.id.cropButton) -> {
                                //裁剪
                                if (pickLauncher != null) {
                                    val option = PickerMediaParameter()
                                    option.video()
                                    pickLauncher!!.launch(option)
                                }
                            }
                            findViewById<View>(R.id.joinButton) -> {
                                //视频拼接
                                if (pickLauncher != null) {
                                    val option = PickerMediaParameter()
                                    option.video()
                                    // Setting max and min both to 2 forces exactly two selections.
                                    option.max(2)
                                    option.min(2)
                                    pickLauncher!!.launch(option)
                                }
                            }
                            findViewById<View>(R.id.compressVideoButton) -> {
                                //视频压缩
                                if (pickLauncher != null) {
                                    val option = PickerMediaParameter()
                                    option.video()
                                    pickLauncher!!.launch(option)
                                }
                            }
                        }
                    }
                },
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
            // Playback is not inside onGranted, so it does not wait for the permission grant. The
            // !! is needed because a mutable property cannot be smart-cast.
            if (videoModel != null) {
                SimplePlayer.play(
                    appContext,
                    videoModel!!.title,
                    videoModel!!.url
                )
            }
            videoModel = null
        }
    }

    override fun onResume() {
        super.onResume()
        loadMedia()
        // Runs against the adapter's current contents; the load callback repeats this once new
        // results arrive.
        updateEmptyView()
    }

    /**
     * Delivered on the main thread, so loadMedia can touch the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toUpdate(baseEvent: UpdateEvent?) {
        loadMedia()
    }

    /**
     * Assigned in initData; null before that.
     */
    private var pickLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    private var videoModel: VideoModel? = null
}
