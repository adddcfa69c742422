package com.brimetia.qidu.dialog

import android.content.Context

/**
 * Shown when all 49 VIP entries are signed.
 */
class SignFinalRewardDialog(context: Context?) :
    CommonPopNew(context, "恭喜您完成全部49天VIP签到，终极大奖已发放！", "好的", {})
