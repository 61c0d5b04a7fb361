/*
 * Lets the user pick up to 100 pictures, choose one of three compression modes and an output
 * format, and then writes a compressed copy of each picture into the app's pictures folder.
 * initViews sets up the picker launcher and the adapter first, and only then the listeners. The
 * radio group switches which settings panel is shown, and each seek bar mirrors its value in a
 * label. The compress button checks the input and asks for storage permission before compress
 * runs. compress works on a background thread, then returns to the UI thread to hide loading, post
 * an UpdateEvent and close the screen.
 */
package com.sky.movie.psix.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.d_2
import com.quexin.pickmedialib.FileNameUtils
import com.quexin.pickmedialib.ImageCompressUtils
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.sky.movie.psix.App
import com.sky.movie.psix.R
import com.sky.movie.psix.adapter.FormatAdapter
import com.sky.movie.psix.adapter.PictureAdapter
import com.sky.movie.psix.b.AdBaseActivity
import com.sky.movie.psix.entity.event.UpdateEvent
import com.sky.movie.psix.e.PermissionHelper

import g.c.a.o.e_2
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus

class CompressActivity : AdBaseActivity() {
    /**
     * Stays null until the format row is first clicked, and is built only once after that.
     */
    private var formatPopup: com.qmuiteam.qmui.widget.popup.c? = null

    private var pictureAdapter: PictureAdapter? = null
    private var pickLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * The encoder used for every output file. Only a format popup choice changes it, and it stays
     * JPEG until then.
     */
    private var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

    /**
     * Runs only from a permission-granted callback, after bindListeners has checked that pictures
     * exist and, in size mode, that width and height are not empty.
     */
    private fun compress() {
        showLoading("正在压缩...")
        thread {
            // The mode is read from the radio buttons when compress runs. rb_type2 resizes to the
            // typed width and height, rb_type1 changes quality at full scale, and the third mode
            // scales at quality 90.
            if (findViewById<RadioButton>(R.id.rb_type2).isChecked) {
                pictureAdapter?.data?.forEach {
                    val path =
                        "${App.getInstance().picturesPath}/${FileNameUtils.newFileName()}.${findViewById<TextView>(R.id.tv_format).text}"
                    ImageCompressUtils.compressBySize(
                        it.path,
                        findViewById<EditText>(R.id.et_width).text.toString().toFloat(),
                        findViewById<EditText>(R.id.et_height).text.toString().toFloat(),
                        compressFormat,
                        path
                    )
                    // Each file is scanned right after it is written, so it shows up to media
                    // readers before the screen closes.
                    MediaUtils.scanFile(this, path)
                }
            } else {
                var scale = 1f
                var quality = 90
                if (findViewById<RadioButton>(R.id.rb_type1).isChecked) {
                    // The same offset as the tv_quality label: progress 0 gives quality 10, and
                    // progress 80 gives 90.
                    quality = findViewById<SeekBar>(R.id.sb_quality).progress + 10
                } else {
                    // Scale is the percentage shown at tv_proportion, progress + 10, over 100. For
                    // example, progress 40 gives 0.5 and progress 90 gives 1.0.
                    scale = (findViewById<SeekBar>(R.id.sb_proportion).progress + 10) / 100f
                }
                pictureAdapter?.data?.forEach {
                    val path =
                        "${App.getInstance().picturesPath}/${FileNameUtils.newFileName()}.${findViewById<TextView>(R.id.tv_format).text}"
                    ImageCompressUtils.compressByScale(it.path, scale, compressFormat, quality, path)
                    MediaUtils.scanFile(this, path)
                }
            }
            // Loading, the toast and finish touch the UI, so they are posted back to the main
            // thread once all files are written.
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "压缩完成~", Toast.LENGTH_SHORT).show()
                // Subscribers get the UpdateEvent after every file has been written and scanned,
                // so a refresh they run can see the new pictures.
                EventBus.getDefault().post(UpdateEvent())
                finish()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        // Exactly one of the three settings panels is visible, matching the checked mode.
        findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type1 -> {
                    findViewById<ViewGroup>(R.id.cl_type1).visibility = View.VISIBLE
                    findViewById<ViewGroup>(R.id.cl_type2).visibility = View.GONE
                    findViewById<ViewGroup>(R.id.cl_type3).visibility = View.GONE

                }
                R.id.rb_type2 -> {
                    findViewById<ViewGroup>(R.id.cl_type1).visibility = View.GONE
                    findViewById<ViewGroup>(R.id.cl_type2).visibility = View.VISIBLE
                    findViewById<ViewGroup>(R.id.cl_type3).visibility = View.GONE
                }
                R.id.rb_type3 -> {
                    findViewById<ViewGroup>(R.id.cl_type1).visibility = View.GONE
                    findViewById<ViewGroup>(R.id.cl_type2).visibility = View.GONE
                    findViewById<ViewGroup>(R.id.cl_type3).visibility = View.VISIBLE
                }
            }
        }
        findViewById<SeekBar>(R.id.sb_quality).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label shows progress plus 10 with no unit. compress adds the same offset
                // when it reads the quality.
                findViewById<TextView>(R.id.tv_quality).text = "${progress + 10}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        findViewById<SeekBar>(R.id.sb_proportion).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_proportion).text = "${progress + 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        findViewById<LinearLayout>(R.id.click_select).setOnClickListener {
            // The launcher is null until initPicker runs. Passing the current list as the
            // selection lets the picker start from what is already chosen.
            pickLauncher?.run {
                launch(PickerMediaParameter().apply {
                    picture()
                    max(100)
                    selected(pictureAdapter?.data)
                })
            }
        }
        findViewById<LinearLayout>(R.id.click_format).setOnClickListener {
            if (formatPopup == null) {
                buildFormatPopup()
            }
            // The popup is shown anchored to the tv_format view.
            formatPopup?.S(findViewById<TextView>(R.id.tv_format))
        }
        findViewById<TextView>(R.id.tv_compress).setOnClickListener {
            // Without pictures, only a tip is shown. In size mode, width is checked before height,
            // so only the first missing field is reported.
            if ((pictureAdapter?.itemCount ?: 0) > 0) {
                if (findViewById<RadioButton>(R.id.rb_type2).isChecked) {
                    if (findViewById<EditText>(R.id.et_width).text.toString().isEmpty()) {
                        showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "请输入压缩宽")
                    } else if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty()) {
                        showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "请输入压缩高")
                    } else {
                        PermissionHelper.requestPermission(this, object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                compress()
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    }
                } else {
                    PermissionHelper.requestPermission(this, object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            compress()
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }
            } else {
                showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "请选择图片")
            }
        }
    }

    private fun initPicker() {
        // A successful result replaces the whole list rather than appending to it, because the
        // picker was opened with the current selection.
        pickLauncher = registerForActivityResult(PickerMediaContract()) {
            if (it.isSuccess) {
                pictureAdapter?.setList(it.resultData)
                updatePickerSize()
            }
        }

        pictureAdapter = PictureAdapter().apply {
            addChildClickViewIds(R.id.iv_item2)
            // Tapping the iv_item2 child removes that picture, then refreshes the count label.
            setOnItemChildClickListener { _, _, position ->
                pictureAdapter?.removeAt(position)
                updatePickerSize()
            }
        }
        findViewById<RecyclerView>(R.id.recycler_picture).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Turning off change animations keeps item updates from cross-fading.
        findViewById<RecyclerView>(R.id.recycler_picture).adapter = pictureAdapter
        (findViewById<RecyclerView>(R.id.recycler_picture).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    private fun buildFormatPopup() {
        // The list order matters: the click listener maps position 2 to WEBP and every other
        // position to JPEG.
        val adapter = FormatAdapter(this, listOf("jpg", "jpeg", "webp"))
        val listener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                findViewById<TextView>(R.id.tv_format).text = adapter.getItem(position)
                if (position == 2) {
                    compressFormat = Bitmap.CompressFormat.WEBP
                } else {
                    compressFormat = Bitmap.CompressFormat.JPEG
                }
                formatPopup?.run { b() }
            }
        formatPopup = d_2.a(this, e_2.b(97), e_2.b(100), adapter, listener).apply {
            D(-1)
            N(e_2.b(8))
            C(true)
            J(e_2.b(15))
            K(e_2.b(15))
            H(e_2.b(16))
        }
    }

    private fun updatePickerSize() {
        // For example, 3 pictures show a count message with 3, and an empty list clears the label.
        val size = pictureAdapter?.itemCount ?: 0
        findViewById<TextView>(R.id.tv_picker_size).text = if (size > 0) "已选择${size}张图片" else ""
    }


    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).run {
            t("图片压缩")
            q().setOnClickListener { finish() }
        }
        showBanner(findViewById(R.id.fl_container), findViewById(R.id.fl_container2))
        // initPicker must run before bindListeners. Otherwise pickLauncher and pictureAdapter
        // would still be null when the click handlers are set up, and the select and compress
        // buttons would do nothing.
        initPicker()
        bindListeners()
    }

    override fun getLayoutId(): Int {
        // The layout must contain every view id that this activity looks up.
        return R.layout.activity_fun_compress
    }

}
