/*
 * AiFriendDetailTest drives the detail screen against ApiTest's stub server. Each test launches
 * the page for a character id, pumps the main looper until the reply has been applied, then checks
 * the texts, backgrounds, and which dialog or activity a tap on tvStart leads to. Ids 1 to 4 cover
 * the pay states seen here: coin unlock, membership, free unlock and already paid. Id 99 is a
 * character the stub refuses. Confirms go through CommonPopNew's tvConfirm, and started activities
 * are taken in launch order through started.
 */
package com.brimetia.qidu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.brimetia.qidu.activity.AiFriendChatActivity
import com.brimetia.qidu.activity.AiFriendDetailActivity
import com.brimetia.qidu.activity.ChargeActivity
import com.brimetia.qidu.dialog.BuyMemberHintDialog
import com.brimetia.qidu.dialog.UnlockByCoinsHintDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AiFriendDetailTest : ApiTest() {

    private fun open(id: Int): AiFriendDetailActivity {
        AiFriendDetailActivity.launch(RuntimeEnvironment.getApplication(), id)
        val activity = started(AiFriendDetailActivity::class.java)
        // Waiting on detailBean ensures the assertions see the page only after the detail reply
        // has been applied.
        waitFor { activity.detailBean != null }
        return activity
    }

    /**
     * Clicks the action button of the latest dialog, which CommonPopNew answers by dismissing the
     * dialog and calling back with 2.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

    /**
     * Compares button styles by the drawable resource id the background was created from.
     */
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun showsTheCharacterFromTheApi() {
        val page = open(3)
        assertEquals("小美", page.tvName.text)
        assertEquals("与102人正在热聊", page.tvChatNum.text)
        assertEquals("人工智能女友", page.tvType.text)
        assertEquals("小美温柔体贴，喜欢听你说话", page.tvDesc.text)
        assertEquals("和小美聊聊今天发生的事吧", page.tvInfo.text)
        assertEquals(3, page.clAvatars.childCount)
        assertEquals(1, page.bannerCover.adapter.realCount)
        // Character 3 still has free unlocks, so the button offers one; the free-unlock test later
        // sees free_unlock_num fall from 2 to 1.
        assertEquals("解锁女友 剩余免费2次", page.tvStart.text)
        assertEquals(R.drawable.bg_rectangle_color_accent_corner_50, background(page.tvStart))
    }

    @Test
    fun unknownCharacterShowsTheServersMessage() {
        AiFriendDetailActivity.launch(RuntimeEnvironment.getApplication(), 99)
        val page = started(AiFriendDetailActivity::class.java)
        // The refused request yields no data, so the test waits for the server's message to be
        // toasted and then checks that detailBean stays null.
        waitFor { ShadowToast.getTextOfLatestToast() == "角色不存在" }
        assertNull(page.detailBean)
    }

    @Test
    fun startButtonFollowsThePayState() {
        val coins = open(1)
        assertEquals("解锁女友 (支付20金币)", coins.tvStart.text)
        assertEquals(R.drawable.bg_jinbi, background(coins.tvStart))
        coins.tvStart.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is UnlockByCoinsHintDialog)

        // Character 2 gets the membership dialog, whose confirm must open ChargeActivity as the
        // next started activity.
        open(2).tvStart.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is BuyMemberHintDialog)
        confirm()
        started(ChargeActivity::class.java)

        // Character 3 gets the same dialog class, in its free-unlock form, as
        // freeUnlockReloadsThePageAsPaid goes on to confirm.
        open(3).tvStart.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is BuyMemberHintDialog)

        val paid = open(4)
        assertEquals("开始聊天 (2金币/条)", paid.tvStart.text)
        paid.tvStart.performClick()
        // The chat screen must receive the character id under "id", the key that
        // AiFriendChatActivity.forward writes.
        assertEquals(4, started(AiFriendChatActivity::class.java).intent.getIntExtra("id", 0))
    }

    @Test
    fun freeUnlockReloadsThePageAsPaid() {
        val page = open(3)
        page.tvStart.performClick()
        confirm()
        // A successful unlock posts EventAiChatBuy, and the test waits until the label switches to
        // the chat text.
        waitFor { page.tvStart.text.startsWith("开始聊天") }
        assertEquals(1, api.characters[3]!!.getIntValue("free_unlock_num"))
    }

    @Test
    fun coinUnlockNeedsEnoughCoins() {
        val page = open(1)
        page.tvStart.performClick()
        confirm()
        waitFor { ShadowToast.getTextOfLatestToast() == "金币不足，解锁需要20金币" }
        // settle gives any stray reply time to land, so the unchanged label proves the refusal did
        // not unlock the character.
        settle()
        assertEquals("解锁女友 (支付20金币)", page.tvStart.text)

        // With 25 coins, the 20-coin unlock succeeds and leaves 25 - 20 = 5 in the stub.
        api.coins = 25
        page.tvStart.performClick()
        confirm()
        waitFor { page.tvStart.text.startsWith("开始聊天") }
        assertEquals(5, api.coins)
    }

    @Test
    fun bannerTapPreviewsTheImage() {
        val page = open(1)
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView at child 0, and waitFor
        // gives it time to lay them out.
        val pages = page.bannerCover.viewPager2.getChildAt(0) as RecyclerView
        waitFor { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        val preview = ShadowDialog.getLatestDialog()
        assertTrue(preview.isShowing)
        val image = preview.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        // The preview image carries character 1's thumb value as its content description, which
        // ties it to the data the stub served.
        assertEquals(api.characters[1]!!.getString("thumb"), image.contentDescription)
    }
}
