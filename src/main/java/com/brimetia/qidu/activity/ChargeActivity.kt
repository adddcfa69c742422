package com.brimetia.qidu.activity

import android.content.Context
import android.os.Bundle
import android.view.View

import com.brimetia.qidu.R
import com.brimetia.qidu.util.ActivityUtil
import com.luck.picture.lib.utils.ToastUtils

/**
 * Stand-in for the store's billing screen: no payment service can be had here, so every purchase
 * answers unpaid and nothing is bought.
 */
class ChargeActivity : AbsActivity() {

    override fun getLayoutId() = R.layout.activity_charge

    override fun initData(savedInstanceState: Bundle?) {
        setPageTitle("开通VIP")
        findViewById<View>(R.id.tvPay).setOnClickListener { ToastUtils.showToast(this, "支付未完成") }
    }

    companion object {
        fun start(mContext: Context?, type: Int) {
            val bundle = Bundle()
            bundle.putInt("type", type)
            ActivityUtil.startActivityWithBundle(mContext, ChargeActivity::class.java, bundle)
        }
    }
}
