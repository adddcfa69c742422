package com.brimetia.qidu.view.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of a list, each rendered by the delegate that delegateOf names for its view type.
 */
class BaseListViewAdapter<T>(private val delegateOf: (Int) -> VHDelegateImpl<T?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A row of a list. */
    interface ViewRenderType

    private val data = ArrayList<T>()

    fun setList(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(delegateOf(viewType).getLayoutId(), parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateOf(holder.itemViewType).onBind(holder.itemView, data[position])
    }
}
