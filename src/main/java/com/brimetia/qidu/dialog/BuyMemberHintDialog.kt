package com.brimetia.qidu.dialog

import android.content.Context

import com.brimetia.qidu.activity.ChargeActivity

/**
 * type 17 offers membership and opens the charge screen; type 18 offers to unlock the character with
 * one of its free unlocks.
 */
class BuyMemberHintDialog(context: Context, type: Int, characterId: Int = 0) : CommonPopNew(
    context,
    if (type == 18) "使用一次免费解锁次数解锁该女友？" else "开通VIP会员即可解锁该女友",
    if (type == 18) "免费解锁" else "开通VIP",
    {
        if (it == 2) {
            if (type == 18) unlockCharacter(context, characterId, 1) else ChargeActivity.start(context, 0)
        }
    })
