package com.brimetia.qidu.view.list

import android.view.View

/**
 * Renders one kind of row of a BaseListViewAdapter.
 */
abstract class VHDelegateImpl<T> {

    abstract fun getLayoutId(): Int

    abstract fun onBind(itemView: View, item: T)
}
