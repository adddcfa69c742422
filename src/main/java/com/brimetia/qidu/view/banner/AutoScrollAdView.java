/*
 * Shows the first five ads as a five-column grid and the rest as a horizontal row that drifts by
 * itself when it holds more than five. A main-thread Handler reposts scrollTask every 50 ms while
 * isAutoScroll is set; isAutoScroll is changed only by startAutoScroll and stopAutoScroll, which
 * the touch, attach and detach, scroll-idle and lifecycle callbacks call. mCanScroll, set in
 * setData, gates every start, so the row moves only after data with more than five bottom items
 * arrives.
 */
package com.brimetia.qidu.view.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimetia.qidu.bean.AdBannerBean;

import gov.wgcgt.bqlgnp.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollAdView extends LinearLayout implements LifecycleObserver {

    private RecyclerView recyclerTop;
    private AdTopAdapter adapterTop;
    private RecyclerView recyclerBottom;
    private AdAdapter adapterBottom;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pixels moved per tick; at one tick every 50 ms this comes to about 80 px per second.
     */
    private int scrollSpeed = 4;
    private boolean isAutoScroll = false;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set only in setData, and true only after adapterBottom is assigned, so scrollTask never runs
     * without an adapter.
     */
    private boolean mCanScroll;
    private List<AdBannerBean> mAdItems;

    public AutoScrollAdView(Context context) {
        super(context);
        init(context);
    }

    public AutoScrollAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_ad_auto_scroll_view, this, true);
        recyclerTop = findViewById(R.id.recycler_view_top);
        // Five columns match the at most five items setData gives the top grid, so the grid fills
        // a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        recyclerTop.setLayoutManager(layoutManager);
        recyclerTop.setNestedScrollingEnabled(false);

        recyclerBottom = findViewById(R.id.recycler_view_bottom);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerBottom.setLayoutManager(mLayoutManager);
        recyclerBottom.setNestedScrollingEnabled(false);

        recyclerBottom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag or fling settles, drifting resumes; startAutoScroll ignores the call
                // if a chain is already running or scrolling is disabled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("Recycler", "滑动已停止");
                    startAutoScroll();
                }
            }
        });
    }

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (isAutoScroll) {
                // If the row is off screen or less than half visible, the tick skips the scroll
                // but still reposts, so drifting resumes once the row is visible again.
                if (isViewVisibleOnScreen()) {
                    // With the doubled adapter count, the row jumps back to 0 as the last visible
                    // cell nears the end of the second copy: 7 ads give 14 positions, and the jump
                    // comes once position 12 is visible.
                    if (mLayoutManager.findLastVisibleItemPosition() >= adapterBottom.getItemCount() - 2) {
                        recyclerBottom.scrollToPosition(0);
                    } else {
                        recyclerBottom.scrollBy(scrollSpeed, 0);
                    }
                }
                handler.postDelayed(this, 50);
            }
        }
    };

    private void startAutoScroll() {
        if (!isAutoScroll) {
            if (mCanScroll) {
                isAutoScroll = true;
                // Removing pending posts before posting keeps at most one scrollTask chain in the
                // queue.
                handler.removeCallbacks(scrollTask);
                handler.post(scrollTask);
            }
        }
    }

    private void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isViewVisibleOnScreen() {
        // The row counts as visible only when more than half its height is on screen, for example
        // more than 100 of 200 px.
        if (recyclerBottom == null || !recyclerBottom.isShown()) {
            //View自身不可见
            return false;
        }
        //View的可见部分区域
        Rect visibleRect = new Rect();
        //获取可见部分的(区域)
        if (recyclerBottom.getGlobalVisibleRect(visibleRect)) {
            // 判断得到的区域的高度是否大于自身的1/2
            return visibleRect.height() > (recyclerBottom.getHeight() / 2);
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在适当的时机停止自动滑动
        stopAutoScroll();
        // Besides scrollTask, this drops every other message queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Down and move pause the drift while a finger is on the banner, and up and cancel resume
        // it; the event is only observed, and interception is left to LinearLayout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * These lifecycle hooks run only after this view has been added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // 在适当的时机停止自动滑动
        stopAutoScroll();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // 在适当的时机开始自动滑动
        startAutoScroll();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // 在适当的时机清理资源和回调
        handler.removeCallbacksAndMessages(null);
    }

    public void setData(List<AdBannerBean> adItems) {
        // A null or empty list leaves the current adapters and scroll state unchanged.
        if (adItems == null || adItems.isEmpty()) {
            return;
        }
        mAdItems = adItems;
        List<AdBannerBean> topList = new ArrayList<>();
        List<AdBannerBean> bottomList = new ArrayList<>();
        // Items are split by index: 12 items put 5 in the top grid and 7 in the bottom row.
        for (int i = 0; i < adItems.size(); i++) {
            if (i < 5) {
                topList.add(adItems.get(i));
            } else {
                bottomList.add(adItems.get(i));
            }
        }
        adapterTop = new AdTopAdapter(topList);
        recyclerTop.setAdapter(adapterTop);
        if (bottomList.isEmpty()) {
            // With nothing for the bottom row, the row is hidden and scrolling is disabled.
            mCanScroll = false;
            stopAutoScroll();
            recyclerBottom.setVisibility(View.GONE);
        } else {
            recyclerBottom.setVisibility(View.VISIBLE);
            adapterBottom = new AdAdapter(bottomList);
            recyclerBottom.setAdapter(adapterBottom);
            // With five or fewer items the row stays still: a running chain stops, and
            // startAutoScroll needs mCanScroll.
            if (bottomList.size() <= 5) {
                mCanScroll = false;
                stopAutoScroll();
            } else {
                mCanScroll = true;
                startAutoScroll();
            }
        }
    }
}
