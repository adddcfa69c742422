package com.brimetia.qidu.delegate

import android.view.View
import android.widget.TextView

import com.brimetia.qidu.R
import com.brimetia.qidu.bean.SignRewardedBean
import com.brimetia.qidu.view.list.VHDelegateImpl

/**
 * A row of my prizes: what was signed and what it won.
 */
class SignRewardVHDelegate : VHDelegateImpl<SignRewardedBean>() {

    override fun getLayoutId() = R.layout.item_sign_reward

    override fun onBind(itemView: View, item: SignRewardedBean) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(R.id.tvReward).text = item.reward_str
    }
}
