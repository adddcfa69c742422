/*
 * forward puts the character id under "id" in a Bundle and starts the chat screen through
 * ActivityUtil, which does nothing for a null mContext. On creation, the screen sets its title.
 */
package com.brimetia.qidu.activity

import android.content.Context
import android.os.Bundle

import com.brimetia.qidu.R
import com.brimetia.qidu.util.ActivityUtil

/**
 * The chat with the AI friend whose id the intent carries.
 */
class AiFriendChatActivity : AbsActivity() {

    override fun getLayoutId() = R.layout.activity_ai_friend_chat

    override fun initData(savedInstanceState: Bundle?) {
        setPageTitle("聊天")
    }

    companion object {
        fun forward(mContext: Context?, characterId: Int) {
            val bundle = Bundle()
            bundle.putInt("id", characterId)
            ActivityUtil.startActivityWithBundle(mContext, AiFriendChatActivity::class.java, bundle)
        }
    }
}
