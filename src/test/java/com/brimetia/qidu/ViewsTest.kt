/*
 * Robolectric tests of custom views: how AutoScrollAdView splits ads into two rows and scrolls
 * them on a timer, AdAdapter's wrapped positions, AiFriendCreateAdapter's single selection, and
 * AutoSizeTextView's shrinking. show() puts a view in the test's Activity and idles the main
 * looper so layout and posted work run. Scrolling is measured by advancing the looper clock and
 * comparing horizontal offsets.
 */
package com.brimetia.qidu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brimetia.qidu.adapter.AiFriendCreateAdapter
import com.brimetia.qidu.bean.AdBannerBean
import com.brimetia.qidu.bean.CharacterOptBean
import com.brimetia.qidu.view.AutoSizeTextView
import com.brimetia.qidu.view.banner.AdAdapter
import com.brimetia.qidu.view.banner.AutoScrollAdView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.time.Duration

/**
 * NATIVE graphics gives real text measurement, which the measureText checks depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun show(view: View): View {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    private fun ads(count: Int) = (1..count).map { AdBannerBean().apply { id = it; title = "广告$it"; url = "https://ads.test/$it" } }

    private fun AutoScrollAdView.row() = findViewById<RecyclerView>(R.id.recycler_view_bottom)

    /**
     * Returns the offset change after millis of looper time. 0 means the row stood still; a
     * negative value means it moved back.
     */
    private fun AutoScrollAdView.scrolledIn(millis: Long): Int {
        val before = row().computeHorizontalScrollOffset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        return row().computeHorizontalScrollOffset() - before
    }

    /**
     * The synthetic event at (0, 0) goes straight to onInterceptTouchEvent, without any full touch
     * dispatch.
     */
    private fun AutoScrollAdView.touch(action: Int) = onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun adViewSplitsTheAdsAndScrollsALongRow() {
        val view = show(AutoScrollAdView(activity)) as AutoScrollAdView
        view.setData(ads(12))
        shadowOf(Looper.getMainLooper()).idle()
        // Twelve ads split as 5 on top and 7 below. The bottom adapter doubles the 7 into 14
        // items.
        assertEquals(5, view.findViewById<RecyclerView>(R.id.recycler_view_top).adapter!!.itemCount)
        assertEquals(14, view.row().adapter!!.itemCount)
        assertTrue(view.scrolledIn(500) > 0)

        // A held touch stops scrolling and lifting it restarts scrolling. onPause also stops it
        // until onResume.
        view.touch(MotionEvent.ACTION_DOWN)
        assertEquals(0, view.scrolledIn(500))
        view.touch(MotionEvent.ACTION_UP)
        assertTrue(view.scrolledIn(500) > 0)
        view.onPause()
        assertEquals(0, view.scrolledIn(500))
        view.onResume()
        // any stops at the first negative step, so the test waits at most 30 seconds for the row
        // to jump back.
        assertTrue((1..30).any { view.scrolledIn(1000) < 0 })

        // Passing null and then an empty list both leave the previous 14 items in place.
        view.setData(null)
        view.setData(emptyList())
        assertEquals(14, view.row().adapter!!.itemCount)
        view.row().getChildAt(0).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.startsWith("https://ads.test/"))
    }

    @Test
    fun adViewKeepsAShortRowStill() {
        val view = show(AutoScrollAdView(activity)) as AutoScrollAdView
        view.setData(ads(7))
        shadowOf(Looper.getMainLooper()).idle()
        // Seven ads leave 2 for the bottom row, which is neither doubled nor scrolled.
        assertEquals(2, view.row().adapter!!.itemCount)
        assertEquals(0, view.scrolledIn(1000))
    }

    @Test
    fun adAdapterWrapsItsDoubledPositions() {
        val adapter = AdAdapter(ads(7))
        assertEquals(14, adapter.itemCount)
        assertEquals(5, AdAdapter(ads(5)).itemCount)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        // Position 9 of 14 wraps to 9 - 7 = 2, the third ad, titled 广告3.
        adapter.onBindViewHolder(holder, 9)
        assertEquals("广告3", holder.title.text)
    }

    @Test
    fun optionAdapterKeepsOneSelection() {
        val picked = mutableListOf<Pair<String, Int>>()
        val adapter = AiFriendCreateAdapter { item, position -> picked += item.title to position }
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        show(list)
        fun options(vararg titles: String) = titles.map { CharacterOptBean.ItemsBean().apply { title = it } }
        fun selected(): List<Int> {
            shadowOf(Looper.getMainLooper()).idle()
            // Uses child index as adapter position, which holds only while every item is laid out
            // in order.
            return (0 until adapter.itemCount).filter { list.getChildAt(it).findViewById<View>(R.id.flView).isSelected }
        }

        adapter.setList(options("甜美", "御姐", "萝莉"))
        assertEquals(listOf(0), selected())
        list.getChildAt(2).findViewById<View>(R.id.flView).performClick()
        assertEquals(listOf("萝莉" to 2), picked)
        assertEquals(listOf(2), selected())
        assertEquals(activity.getColor(R.color.color_accent), list.getChildAt(2).findViewById<TextView>(R.id.tvName).currentTextColor)
        adapter.setList(options("短发", "长发"))
        // Replacing the list resets the selection to position 0.
        assertEquals(listOf(0), selected())
    }

    private fun sizeText(autoSize: Boolean, text: String): Float {
        // 18sp is the starting size and 10sp is the floor for shrinking.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.textSize, "18sp")
            .addAttribute(R.attr.minTextSize, "10sp")
            .build()
        val view = AutoSizeTextView(activity, attrs)
        AutoSizeTextView.setAutoSize(view, autoSize)
        view.maxLines = 1
        view.text = text
        view.layoutParams = FrameLayout.LayoutParams(100, 200)
        show(FrameLayout(activity).apply { addView(view) })
        // textSize is in pixels. Dividing by scaledDensity gives sp, for comparison with 18 and
        // 10.
        return view.textSize / activity.resources.displayMetrics.scaledDensity
    }

    @Test
    fun autoSizeTextShrinksInWholeSpStepsToTheFloor() {
        val fitted = sizeText(true, "abcdefghijklmno")
        // The size is the largest whole sp that fits. For example, at 14sp the 15 characters
        // measure at most 100 pixels, while at 15sp they exceed 100.
        assertTrue(fitted in 11f..17f && fitted % 1f == 0f)
        val paint = TextView(activity).paint
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fitted, activity.resources.displayMetrics)
        assertTrue(paint.measureText("abcdefghijklmno") <= 100)
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fitted + 1, activity.resources.displayMetrics)
        assertTrue(paint.measureText("abcdefghijklmno") > 100)

        // 36 characters don't fit even at 10sp, so the size stops at the floor. With auto size off
        // it stays at 18sp.
        assertEquals(10f, sizeText(true, "abcdefghijklmnopqrstuvwxyz0123456789"), 0f)
        assertEquals(18f, sizeText(false, "abcdefghijklmnopqrstuvwxyz0123456789"), 0f)
    }
}
