/*
 * Shows character options as a list in which the row whose position equals selectedPosition is
 * highlighted with a selected frame and accent-coloured name. Tapping a row moves the highlight,
 * reports the item and its position to onItemClick, and then redraws every row. Loading a new list
 * through setList moves the highlight back to the first row.
 */
package com.brimetia.qidu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.shared.core.image.ImageLoader
import app.shared.core.util.ObjectUtil
import app.shared.core.util.ResourceUtil
import app.shared.core.util.StringUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brimetia.qidu.bean.CharacterOptBean

import gov.wgcgt.bqlgnp.R

class AiFriendCreateAdapter(val onItemClick: (CharacterOptBean.ItemsBean, Int) -> Unit) :
    BaseQuickAdapter<CharacterOptBean.ItemsBean, BaseViewHolder>(R.layout.item_ai_friend, null) {

    /**
     * Starts at 0, so the first row is highlighted before any tap; it is compared against adapter
     * positions, not item ids.
     */
    var selectedPosition: Int = 0

    override fun setList(list: Collection<CharacterOptBean.ItemsBean>?) {
        super.setList(list)
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CharacterOptBean.ItemsBean) {
        val imgIcon = holder.getView<ImageView>(R.id.imgIcon)
        val tvName = holder.getView<TextView>(R.id.tvName)
        if (!ObjectUtil.nonNull(item)) return
        val flView = holder.getView<View>(R.id.flView)
        // layoutPosition is read at bind time, so a row rebound at a new position updates its
        // highlight.
        val isSelected = holder.layoutPosition == selectedPosition
        flView.isSelected = isSelected
        tvName.setTextColor(ResourceUtil.getColor(if (isSelected) R.color.color_accent else R.color.color_fa))
        ImageLoader.load(imgIcon, StringUtil.nullToEmpty(item.getImage_url()), R.drawable.bg_cover_default)
        tvName.text = StringUtil.nullToEmpty(item.getTitle())
        flView.setOnClickListener {
            selectedPosition = holder.layoutPosition
            onItemClick(item, holder.layoutPosition)
            // Rebinding the whole list is what clears the highlight on the previously selected
            // row; without it two rows could look selected.
            notifyDataSetChanged()
        }
    }
}
