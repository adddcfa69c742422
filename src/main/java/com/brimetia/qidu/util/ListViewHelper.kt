package com.brimetia.qidu.util

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shared.core.net.HttpApi
import app.shared.core.net.HttpCallback

import com.brimetia.qidu.R
import com.brimetia.qidu.view.list.BaseListViewAdapter
import com.brimetia.qidu.view.list.VHDelegateImpl
import com.lzy.okgo.model.HttpParams

import okhttp3.Call

/**
 * Loads a list from getRequestUrl() into the page's recyclerView: the page parses the reply's data and
 * names the delegate that renders each row.
 */
abstract class ListViewHelper<T>(val context: Context, activity: Activity) {

    private val adapter = BaseListViewAdapter<T> { getItemDelegate(it) }
    private var call: Call? = null

    init {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    abstract fun getItemDelegate(viewType: Int): VHDelegateImpl<T?>

    abstract fun parseListData(str: String?): MutableList<T>

    abstract fun getRequestUrl(): String

    open fun setRequestParams(httpParams: HttpParams) {
        httpParams.put("page", "1")
    }

    fun loadData() {
        val params = HttpParams()
        setRequestParams(params)
        call = HttpApi.getList(getRequestUrl(), params, object : HttpCallback(context, true) {
            override fun onSuccess(data: String?, msg: String?, isReError: Boolean, isReSuccess: Boolean) {
                adapter.setList(parseListData(data))
            }
        })
    }

    /** Drops the request in flight, so that no reply reaches a closed page. */
    fun release() {
        call?.cancel()
    }
}
