package com.brimetia.qidu.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * A screen of the app: shows getLayoutId(), then initData fills it.
 */
abstract class AbsActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData(savedInstanceState)
    }

    fun setPageTitle(title: String?) {
        setTitle(title)
    }
}
