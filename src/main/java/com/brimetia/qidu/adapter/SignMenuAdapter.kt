/*
 * Binds sign-in reward entries into a grid. Each entry's icon follows its state: a signed entry
 * shows the signed icon, an unsigned one that can be re-signed shows the re-sign icon, and any
 * other entry loads its icon URL with a default placeholder. A tap hands the callback the entry
 * before it, the tapped entry and its position, so the caller can require earlier entries to be
 * signed first.
 */
package com.brimetia.qidu.adapter

import android.widget.ImageView
import android.widget.TextView

import app.shared.core.image.ImageLoader
import app.shared.core.util.ObjectUtil
import app.shared.core.util.StringUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brimetia.qidu.bean.SignRuleBean

import gov.wgcgt.bqlgnp.R

class SignMenuAdapter(val onItemClick: (SignRuleBean.SignRewardBean?, SignRuleBean.SignRewardBean, Int) -> Unit) :
    BaseQuickAdapter<SignRuleBean.SignRewardBean, BaseViewHolder>(R.layout.item_sign_layout, null) {

    override fun convert(holder: BaseViewHolder, item: SignRuleBean.SignRewardBean) {
        val imgCover = holder.getView<ImageView>(R.id.imgCover)
        val tvName = holder.getView<TextView>(R.id.tvName)

        val tvRewardType = holder.getView<TextView>(R.id.tvRewardType)
        tvRewardType.text = item.reward_str
        if (!ObjectUtil.nonNull(item)) return
        // is_sign is checked before can_resign, so an entry with is_sign 1 and can_resign 1 still
        // shows the signed icon.
        if (item.is_sign == 1) {
            imgCover.setImageResource(R.mipmap.ic_signed)
        } else {
            if (item.can_resign == 1) {
                imgCover.setImageResource(R.mipmap.ic_sign_re)
            } else {
                ImageLoader.load(imgCover, StringUtil.nullToEmpty(item.icon), R.drawable.bg_cover_default)
            }
        }
        // Signed entries show a fixed label instead of their title; a null title becomes an empty
        // string.
        tvName.text = if (item.is_sign == 1) "已签" else StringUtil.nullToEmpty(item.title)
        // The previous entry (null for the first one) is passed along with the clicked one
        holder.itemView.setOnClickListener {
            // The previous entry is read from data when the tap happens, so it reflects the list
            // after the latest setList.
            onItemClick(
                if (holder.layoutPosition == 0) null else data[holder.layoutPosition - 1],
                item,
                holder.layoutPosition
            )
        }
    }
}
