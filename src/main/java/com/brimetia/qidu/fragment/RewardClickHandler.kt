/*
 * Decides what a tap on a sign-in entry does for SignFragment. In order: a non-VIP user on page
 * type 2 gets the open-VIP popup; an unsigned previous entry blocks the tap, with a toast only
 * when that entry can be re-signed; an unsigned tapped entry then opens the re-sign popup or signs
 * directly with flag 0 through the fragment's shared callback. Tapping an already signed entry
 * does nothing.
 */
package com.brimetia.qidu.fragment

import app.shared.core.net.HttpApi
import app.shared.core.util.UserManager

import com.luck.picture.lib.utils.ToastUtils
import com.brimetia.qidu.bean.SignRuleBean

import gov.wgcgt.bqlgnp.R

class RewardClickHandler(private val fragment: SignFragment) : (SignRuleBean.SignRewardBean?, SignRuleBean.SignRewardBean, Int) -> Unit {

    override fun invoke(pre: SignRuleBean.SignRewardBean?, cur: SignRuleBean.SignRewardBean, position: Int) {
        if (!UserManager.getInstance().getUser().isIs_vip() && fragment.type == 2) {
            fragment.showSignPopup(0)
            return
        }
        if (pre != null && pre.getIs_sign() == 0) {
            if (pre.getCan_resign() == 1) {
                ToastUtils.showToast(fragment.context, fragment.getString(R.string.str_sign_need_resign))
            }
            return
        }
        if (cur.getIs_sign() == 0) {
            if (cur.getCan_resign() == 1) {
                fragment.showSignPopupWithBean(2, cur)
            } else {
                HttpApi.sign(fragment.type, cur.getId(), 0, fragment.mHttpCallBack)
            }
        }
    }
}
