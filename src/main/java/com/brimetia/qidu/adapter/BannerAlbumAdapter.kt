/*
 * BannerAlbumAdapter feeds a banner carousel with one full-size ImageView per page. Binding turns
 * the item's path into a full URL and loads it, with the default cover as both placeholder and
 * fallback.
 */
package com.brimetia.qidu.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.shared.core.image.ImageLoader

import com.brimetia.qidu.R
import com.brimetia.qidu.util.ImageUrlUtil
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner pages of images, one per URL.
 */
class BannerAlbumAdapter(images: List<String>) : BannerAdapter<String, BannerAlbumAdapter.ImageHolder>(images) {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        /**
         * MATCH_PARENT in both directions makes the image fill the page, and CENTER_CROP trims the
         * overflow instead of leaving bars.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: String, position: Int, size: Int) {
        // A path starting with http is used as it is; any other path gets HttpApi.baseUrl put in
        // front of it.
        ImageLoader.load(holder.imageView, ImageUrlUtil.buildUrl(data), R.drawable.bg_cover_default)
    }
}
