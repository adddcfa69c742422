package com.brimetia.qidu.dialog

import android.content.Context

import app.shared.core.net.HttpApi
import app.shared.core.net.HttpCallback

import com.brimetia.qidu.event.EventAiChatBuy

import org.greenrobot.eventbus.EventBus

/**
 * Offers to unlock the character for its coin price. source tells which page asks.
 */
class UnlockByCoinsHintDialog(context: Context, characterId: Int, coins: Int, source: Int) :
    CommonPopNew(context, "解锁该女友需要支付${coins}金币", "确认解锁", {
        if (it == 2) unlockCharacter(context, characterId, 0)
    })

/**
 * Unlocks through the API (free 1: a free unlock, 0: the coin price); on success the open pages hear
 * of it through EventAiChatBuy(104, characterId). A refusal toasts the server's message.
 */
fun unlockCharacter(context: Context, characterId: Int, free: Int) {
    HttpApi.unlockCharacter(characterId, free, object : HttpCallback(context, true, true) {
        override fun onSuccess(data: String?, msg: String?, isReError: Boolean, isReSuccess: Boolean) {
            super.onSuccess(data, msg, isReError, isReSuccess)
            EventBus.getDefault().post(EventAiChatBuy(104, characterId))
        }
    })
}
