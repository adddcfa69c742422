/*
 * Robolectric tests of the sign page. Each test opens SignActivity with an Intent extra "type": 1
 * gives the 7-entry page and 2 gives the 49-entry VIP page. The test then finds the SignFragment
 * in flContainer and waits for its grid before clicking entries. Results are read from the
 * fragment's views, the latest toast or dialog, and the api state inherited from ApiTest. Tests
 * also set that state beforehand for VIP, coins or already signed days. host must be assigned
 * before page() or any helper built on it runs.
 */
package com.brimetia.qidu

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shared.core.net.HttpApi
import app.shared.core.util.UserManager

import com.brimetia.qidu.activity.ChargeActivity
import com.brimetia.qidu.activity.SignActivity
import com.brimetia.qidu.dialog.SignFinalRewardDialog
import com.brimetia.qidu.fragment.SignFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

class SignPageTest : ApiTest() {

    /**
     * This is lateinit, so reading it before open or a direct assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: SignActivity

    private fun open(type: Int): SignFragment {
        host = Robolectric.buildActivity(SignActivity::class.java, Intent().putExtra("type", type)).setup().get()
        return page()
    }
    /**
     * The fragment is looked up again on each call, so after the page switches this returns the
     * new fragment. Anything else in the container throws ClassCastException.
     */
    private fun page() = host.supportFragmentManager.findFragmentById(R.id.flContainer) as SignFragment

    private fun SignFragment.status() = mMultipleStatusLayout.getChildAt(0) as TextView

    private fun SignFragment.grid() = requireView().findViewById<RecyclerView>(R.id.rv)

    /**
     * Both counts must match. childCount shows each entry is laid out, and entry() needs that
     * because findViewHolderForAdapterPosition gives null for an unbound position, which the !!
     * then throws on.
     */
    private fun SignFragment.loaded(count: Int) = waitFor { grid().adapter!!.itemCount == count && grid().childCount == count }

    private fun SignFragment.entry(index: Int) = grid().findViewHolderForAdapterPosition(index)!!.itemView

    private fun SignFragment.entryName(index: Int) = entry(index).findViewById<TextView>(R.id.tvName).text.toString()

    /**
     * This throws unless a dialog with tvConfirm has been shown, since getLatestDialog() is null
     * before any dialog appears.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

    /**
     * Sets VIP both in the api flag and on the user held by UserManager. Tests call it before
     * open, so the page is built with VIP already on.
     */
    private fun becomeVip() {
        api.vip = true
        UserManager.getInstance().user.is_vip = true
    }

    @Test
    fun normalPageLoadsItsGrid() {
        // There is no type extra, and the activity is only created and started, so the status is
        // checked before resume.
        val start = Robolectric.buildActivity(SignActivity::class.java).create().start()
        host = start.get()
        assertEquals("暂无数据", page().status().text)
        start.resume().visible()
        val page = page()
        page.loaded(7)
        assertEquals(View.GONE, page.status().visibility)
        assertEquals(7, (page.grid().layoutManager as GridLayoutManager).spanCount)
        assertEquals("签满7天获得神秘礼包", page.requireView().findViewById<TextView>(R.id.tvReward).text)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.imgBottom).visibility)
        assertEquals("第1天", page.entryName(0))
        // createBitmap throws on a zero width or height, so layout must finish first. Nothing
        // asserts on the written PNG.
        settle()
        val root = host.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/sign-page.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun failedLoadShowsErrorAndRetryLoads() {
        // The /missing prefix makes the load fail. The URL has to be restored before the retry
        // click.
        val url = HttpApi.baseUrl
        HttpApi.baseUrl = "$url/missing"
        val page = open(2)
        waitFor { page.status().text == "加载失败，点击重试" }
        HttpApi.baseUrl = url
        page.status().performClick()
        page.loaded(49)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.imgBottom).visibility)
    }

    @Test
    fun signsEntriesInOrder() {
        val page = open(1)
        page.loaded(7)
        page.entry(2).performClick()
        page.entry(0).performClick()
        waitFor { page.entryName(0) == "已签" }
        assertEquals("签到成功，获得10积分", ShadowToast.getTextOfLatestToast())
        // shownToastCount stays at 1. So neither the early click on day 3 nor this repeat click on
        // the signed day 1 showed a toast, and only one prize was recorded.
        page.entry(0).performClick()
        settle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("第3天", page.entryName(2))
        assertEquals(1, api.prizes.size)
    }

    @Test
    fun nonVipOnTheVipPageIsOfferedVip() {
        val page = open(2)
        page.loaded(49)
        page.entry(1).performClick()
        assertEquals("立即开通", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirm).text)
        confirm()
        started(ChargeActivity::class.java)
    }

    @Test
    fun missedEntryIsResignedForCoins() {
        becomeVip()
        val page = open(2)
        page.loaded(49)
        // Clicking day 2 before the missed day 1 gives a toast and no dialog. getLatestDialog() is
        // still null here, hence the ?: false.
        page.entry(1).performClick()
        assertEquals("请先补签前面的日期", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)

        // Day 1 is the missed, re-signable entry. Confirming its 10-coin charge with no coins ends
        // in the insufficient-coins toast and no prize.
        page.entry(0).performClick()
        assertEquals("您好，补签需要支付10金币\n是否需要补签？",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHint).text)
        confirm()
        waitFor { ShadowToast.getTextOfLatestToast() == "金币不足，补签需要10金币" }
        settle()
        assertEquals(0, api.prizes.size)

        // With exactly 10 coins the same steps succeed and leave 0 coins. Only one of the 49 days
        // is signed, so no final reward dialog appears.
        api.coins = 10
        page.entry(0).performClick()
        confirm()
        waitFor { page.entryName(0) == "已签" }
        assertEquals(0, api.coins)
        assertFalse(ShadowDialog.getLatestDialog() is SignFinalRewardDialog)
    }

    @Test
    fun signingAllVipEntriesShowsTheFinalReward() {
        becomeVip()
        val entries = api.rules[2]!!.getJSONArray("sign_reward")
        // Before open, this marks indices 0 to 47 (days 1 to 48) signed and not re-signable. That
        // leaves index 48, day 49, as the one unsigned entry.
        for (i in 0 until 48) entries.getJSONObject(i).apply { put("is_sign", 1); put("can_resign", 0) }
        val page = open(2)
        page.loaded(49)
        page.entry(48).performClick()
        waitFor { ShadowDialog.getLatestDialog() is SignFinalRewardDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun vipPopupSwitchesToTheVipPage() {
        val page = open(1)
        // Confirming the popup replaces the fragment with a type 2 page. The new page is detected
        // by identity against the old one.
        page.showSignPopup(1)
        confirm()
        waitFor { page() !== page }
        assertEquals(2, page().type)
    }
}
