/*
 * Fills the works grid. Each row decodes a small bitmap on bind, a sampled decode for pictures and
 * a single frame for videos, and shows the play sign only for type 2. PictureAdapter also uses
 * thumbnail.
 */
package com.sky.movie.psix.c

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quexin.pickmedialib.MediaModel
import com.sky.movie.psix.R

/**
 * My works: a thumbnail per picture or video, videos marked with a play sign.
 */
class MyWorkAdapter(data: ArrayList<MediaModel>) : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_my_work, data) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val isVideo = item.type == 2
        holder.getView<ImageView>(R.id.iv_cover).setImageBitmap(if (isVideo) videoFrame(item.path) else thumbnail(item.path))
        holder.getView<View>(R.id.iv_play).visibility = if (isVideo) View.VISIBLE else View.GONE
    }

    companion object {
        /** The picture decoded at about 300 px on its longer side. */
        fun thumbnail(path: String): Bitmap? {
            // The first pass reads only the size, and the second decodes with the sample size. For
            // example, 4000x3000 gives 4000/300 = 13, and anything under 600 px on its longer side
            // gets 1.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 300)
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(path, options)
        }

        private fun videoFrame(path: String): Bitmap? {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                retriever.frameAtTime
            } catch (e: RuntimeException) {
                null
            } finally {
                retriever.release()
            }
        }
    }
}
