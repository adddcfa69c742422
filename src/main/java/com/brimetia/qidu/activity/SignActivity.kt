/*
 * SignActivity hosts the sign page as a SignFragment in flContainer and swaps in the type 2
 * fragment when a ChangeSignVipEvent arrives. It registers with EventBus in initData and
 * unregisters in onDestroy, so it receives the event only while the screen exists. The reward
 * button opens SignRewardActivity.
 */
package com.brimetia.qidu.activity

import android.os.Bundle
import android.view.View

import com.brimetia.qidu.R
import com.brimetia.qidu.event.ChangeSignVipEvent
import com.brimetia.qidu.fragment.SignFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's start: the sign page of the type in the intent's "type" (1 normal, 2 VIP).
 */
class SignActivity : AbsActivity() {

    override fun getLayoutId() = R.layout.activity_sign

    override fun initData(savedInstanceState: Bundle?) {
        setPageTitle("签到")
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.tvMyReward).setOnClickListener { SignRewardActivity.launch(this) }
        // This step is skipped after recreation, because the fragment manager restores the
        // fragment that was showing, and replacing it would throw away the page the user had
        // switched to.
        if (savedInstanceState == null) showPage(intent.getIntExtra("type", 1))
    }

    private fun showPage(type: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, SignFragment.newInstance(type)).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeSignVip(event: ChangeSignVipEvent) {
        showPage(2)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
