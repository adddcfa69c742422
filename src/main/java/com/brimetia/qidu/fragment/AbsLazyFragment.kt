/*
 * AbsLazyFragment inflates getLayoutId() without attaching it, hands the new view to initView, and
 * calls loadData on the first onResume only. The loaded flag belongs to the fragment instance, so
 * a rebuilt view runs initView again but does not load a second time.
 */
package com.brimetia.qidu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * A page that shows getLayoutId(), sets it up in initView and loads its data when first shown.
 */
abstract class AbsLazyFragment : Fragment() {

    private var loaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        // A new fragment instance, such as one recreated by the system, starts with loaded false
        // and so loads once more.
        if (!loaded) {
            loaded = true
            loadData()
        }
    }
}
