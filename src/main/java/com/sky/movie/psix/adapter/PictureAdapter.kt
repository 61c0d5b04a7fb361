/*
 * Binds each picked picture to an item_picture row, starting from an empty list that the owner
 * fills.
 */
package com.sky.movie.psix.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quexin.pickmedialib.MediaModel
import com.sky.movie.psix.R
import com.sky.movie.psix.c.MyWorkAdapter

/**
 * The pictures picked for compression; iv_item2 is each one's remove button.
 */
class PictureAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picture, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // Decodes a sampled thumbnail on every bind, on the main thread; a path that fails to
        // decode gives a null bitmap and an empty image.
        holder.getView<ImageView>(R.id.iv_item).setImageBitmap(MyWorkAdapter.thumbnail(item.path))
    }
}
