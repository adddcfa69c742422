/*
 * Signs days 1 and 2 through HttpApi, then opens the reward list from the sign page's tvMyReward.
 * It checks that the list shows one row per recorded prize.
 */
package com.brimetia.qidu

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.shared.core.net.HttpApi
import app.shared.core.net.HttpCallback

import com.brimetia.qidu.activity.SignActivity
import com.brimetia.qidu.activity.SignRewardActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SignRewardTest : ApiTest() {

    @Test
    fun listsThePrizesThatSignsRecorded() {
        // Each sign waits for its prize before the next one, because a day is refused while the
        // day before it is unsigned.
        for (id in 1..2) {
            HttpApi.sign(1, id, 0, HttpCallback(null, false))
            waitFor { api.prizes.size == id }
        }

        Robolectric.buildActivity(SignActivity::class.java).setup().get().findViewById<TextView>(R.id.tvMyReward).performClick()
        val page = started(SignRewardActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 2 }
        // Row 1 is the second prize: day 2, worth 20 points.
        assertEquals("第2天签到", list.getChildAt(1).findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("20积分", list.getChildAt(1).findViewById<TextView>(R.id.tvReward).text)
    }
}
