/*
 * Shows one picture whose path arrives in the "path" extra; a click on the view returned by the
 * bar's q closes the screen.
 */
package com.sky.movie.psix.activity.function

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sky.movie.psix.R
import com.sky.movie.psix.d.ActivityHost
import org.jetbrains.anko.startActivity

/**
 * Shows one picture of my works.
 */
class PreviewPicActivity : ActivityHost() {

    companion object {
        fun launch(context: Context, path: String) {
            context.startActivity<PreviewPicActivity>("path" to path)
        }
    }

    override fun getLayoutId() = R.layout.activity_preview_pic

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).run {
            t("图片预览")
            q().setOnClickListener { finish() }
        }
        // Decoded at full size in one pass, unlike the sampled thumbnails in MyWorkAdapter, so a
        // large picture costs its whole pixel count in memory.
        findViewById<ImageView>(R.id.iv_picture).setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("path")))
    }
}
