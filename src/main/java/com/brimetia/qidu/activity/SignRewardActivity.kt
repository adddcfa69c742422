/*
 * Lists the user's sign-in rewards. initData builds a ListViewHelper that requests
 * /api/sign/reward, parses the response array into SignRewardedBean items, renders each one
 * through SignRewardVHDelegate and then starts the first load. The helper is released in
 * onDestroy.
 */
package com.brimetia.qidu.activity

import android.content.Context
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.lzy.okgo.model.HttpParams
import com.brimetia.qidu.bean.SignRewardedBean
import com.brimetia.qidu.delegate.SignRewardVHDelegate
import com.brimetia.qidu.util.ActivityUtil
import com.brimetia.qidu.util.ListViewHelper
import com.brimetia.qidu.view.list.BaseListViewAdapter
import com.brimetia.qidu.view.list.VHDelegateImpl

import gov.app.main.R

class SignRewardActivity : AbsActivity() {

    private var rewardList: ListViewHelper<*>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_reward
    }

    override fun initData(savedInstanceState: Bundle?) {
        setPageTitle("我的奖品")
        rewardList = object : ListViewHelper<BaseListViewAdapter.ViewRenderType>(this, this) {
            override fun getItemDelegate(viewType: Int): VHDelegateImpl<BaseListViewAdapter.ViewRenderType?> {
                // Every view type gets the same delegate, since the list holds only reward beans.
                return SignRewardVHDelegate() as VHDelegateImpl<BaseListViewAdapter.ViewRenderType?>
            }

            override fun setRequestParams(httpParams: HttpParams) {
                super.setRequestParams(httpParams)
            }

            // Any exception from parsing or adding is caught and printed, so a failure returns an
            // empty list instead of throwing.
            override fun parseListData(str: String?): MutableList<BaseListViewAdapter.ViewRenderType> {
                val list: MutableList<BaseListViewAdapter.ViewRenderType> = ArrayList()
                try {
                    val parseArray = JSON.parseArray(str, SignRewardedBean::class.java)
                    list.addAll(parseArray)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                return list
            }

            override fun getRequestUrl(): String {
                return "/api/sign/reward"
            }

        }
        // Starts the first request once the helper is configured; the non-null assertion holds
        // because the field was just assigned.
        rewardList!!.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers the case where the helper was never built.
        if (rewardList != null) {
            rewardList!!.release()
        }
    }


    /**
     * @description 启动器
     */
    companion object {

        fun launch(mContext: Context?) {
            ActivityUtil.startActivity(mContext, SignRewardActivity::class.java);
        }
    }
}
