/*
 * MultipleStatusLayout adds one centred TextView in its constructor and uses it for both the empty
 * and the error states. show hides every other child while a status is set, and hides the status
 * view while content is showing.
 */
package com.brimetia.qidu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows its content, or in its place an empty hint or an error hint whose tap retries.
 */
public class MultipleStatusLayout extends FrameLayout {

    private final TextView statusView;
    private OnClickListener retryListener;

    public MultipleStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(null, null);
    }

    public void showEmpty() {
        show("暂无数据", null);
    }

    public void showError() {
        show("加载失败，点击重试", retryListener);
    }

    private void show(String status, OnClickListener onClick) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Worked example: with a status, statusView gives true == true and is shown, while a
            // content child gives false == true and is hidden. With a null status, both results
            // flip.
            boolean visible = (child == statusView) == (status != null);
            child.setVisibility(visible ? VISIBLE : GONE);
        }
        statusView.setText(status);
        // Content and empty pass a null listener, so only the error hint reacts to taps. showError
        // reads retryListener when it runs, so the listener must be set before then.
        statusView.setOnClickListener(onClick);
    }
}
