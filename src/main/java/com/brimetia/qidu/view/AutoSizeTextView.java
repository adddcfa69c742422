/*
 * Shrinks a text view's font one sp at a time until the text, laid out with StaticLayout, fits the
 * view's inner box and its max line count. All size fields are kept in sp and converted through
 * scaledDensity. The size the view is created with becomes both the starting size and the largest
 * size, and minTextSize is the floor. resizeText runs again on size, text and configuration
 * changes and whenever the switch or the floor changes; resizeText2 does the same fit test as a
 * binary search.
 */
package com.brimetia.qidu.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.BindingAdapter;

import com.brimetia.qidu.R;

public class AutoSizeTextView extends AppCompatTextView {

    private static final String TAG = "AutoSizeTextView";

    private boolean autoSize = true;         //是否自动缩放文字
    private float minTextSize = 6;           //最小文字大小，单位：sp
    private float maxTextSize = 100;           //最大文字大小，单位 : sp
    /**
     * Working size for the step-down loop in resizeText; when no size fits, it ends one below
     * minTextSize.
     */
    private float tempTextSize;
    private float originTextSize = 18;       //未缩放时文字大小，单位：sp
    /**
     * Last size a resize applied; resizeText starts from the smaller of this and maxTextSize, so
     * each search only moves downward from the previous result.
     */
    private float textSize = 18;             //缩放后的文字大小，单位：sp

    /**
     * Data binding entry for set_auto_size; the instance setter it calls also resizes at once.
     */
    @BindingAdapter({"set_auto_size"})
    public static void setAutoSize(AutoSizeTextView textView, boolean autoSize) {
        textView.setAutoSize(autoSize);
    }

    public AutoSizeTextView(@NonNull Context context) {
        this(context, null);
    }

    public AutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
            //索引0：是否自动缩放，1：最大文字大小，2：最小文字大小
            autoSize = a.getBoolean(R.styleable.AutoSizeTextView_autoSize, true);

            // The fallbacks are the field defaults in pixels, truncated to int, and px2sp turns
            // them back below, so a fractional density can shift them: 6 sp at scaledDensity 2.75
            // is 16.5 px, stored as 16, read back as about 5.82 sp.
            int minSize = a.getDimensionPixelSize(R.styleable.AutoSizeTextView_minTextSize, (int) sp2px(minTextSize));
            int maxSize = a.getDimensionPixelSize(R.styleable.AutoSizeTextView_maxTextSize, (int) sp2px(maxTextSize));
            //将结果转换成sp
            minTextSize = px2sp(minSize);
            maxTextSize = px2sp(maxSize);

            a.recycle();
        }
        // init runs after the styled attributes, so maxTextSize read from XML is replaced by the
        // size the view was created with.
        init(context);
    }

    //初始化变量
    private void init(Context context) {
        originTextSize = px2sp(getTextSize());
        textSize = originTextSize;
        maxTextSize = originTextSize;
    }

    private void resizeText() {

        if (!autoSize) return;

        // Width and height are zero before layout, so calls made before the first onSizeChanged
        // return at the check below.
        int availableWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // The array order is left, top, right, bottom, so indices 0 and 2 take width and 1 and 3
        // take height.
        Drawable[] drawables = getCompoundDrawables();
        //减去四周图片及其间距所占的空间
        if (drawables[0] != null) availableWidth -= (drawables[0].getBounds().width() + getCompoundDrawablePadding());
        if (drawables[2] != null) availableWidth -= (drawables[2].getBounds().width() + getCompoundDrawablePadding());
        if (drawables[1] != null) availableHeight -= (drawables[1].getBounds().height() + getCompoundDrawablePadding());
        if (drawables[3] != null) availableHeight -= (drawables[3].getBounds().height() + getCompoundDrawablePadding());

        //如果控件的宽高小于等于0，就不需要缩放
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }

        //新建一个画笔，用于测量TextView的高度和宽度
        TextPaint textPaint = new TextPaint(getPaint());

        //将tempTextSize设置为maxTextSize和textSize中较小的一个
        tempTextSize = Math.min(textSize, maxTextSize);
        //循环进行缩放和测量，进行计算出最适合的文字大小
        while (tempTextSize >= minTextSize) {
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tempTextSize, getResources().getDisplayMetrics()));
            //使用StaticLayout来测量TextView的高度和宽度
            StaticLayout staticLayout = new StaticLayout(getText(), textPaint
                    , availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                    0.0f, false);

            // Too tall or wrapping past getMaxLines counts as not fitting. Example: from 18 with
            // floor 6, if 14 sp is the first size that fits, the loop tries 18, 17, 16 and 15,
            // then stops at 14.
            if (staticLayout.getHeight() > availableHeight || staticLayout.getLineCount() > getMaxLines()) {
                tempTextSize = tempTextSize - 1f;
            } else {
                break;
            }
        }
        //如果tempTextSize小于最小值，就将textSize设置为最小值，否则将textSize设置为tempTextSize
        if (tempTextSize < minTextSize) {
            // Reached when even minTextSize fails: the loop left tempTextSize one below the floor,
            // for example 5 for a floor of 6, so the floor is applied and the text can still
            // overflow.
            textSize = minTextSize;
            setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
            setMaxLines(getMaxLines());
        } else {
            textSize = tempTextSize;
            setTextSize(TypedValue.COMPLEX_UNIT_SP, tempTextSize);
        }
    }

    /**
     * Binary search between minTextSize and maxTextSize that applies each fitting size as soon as
     * it is found, so the last size applied is the largest fitting candidate tried.
     */
    private void resizeText2() {

        if (!autoSize) return;

        int availableWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        Drawable[] drawables = getCompoundDrawables();
        //减去四周图片及其间距所占的空间
        if (drawables[0] != null)
            availableWidth -= (drawables[0].getBounds().width() + getCompoundDrawablePadding());
        if (drawables[2] != null)
            availableWidth -= (drawables[2].getBounds().width() + getCompoundDrawablePadding());
        if (drawables[1] != null)
            availableHeight -= (drawables[1].getBounds().height() + getCompoundDrawablePadding());
        if (drawables[3] != null)
            availableHeight -= (drawables[3].getBounds().height() + getCompoundDrawablePadding());

        //如果控件的宽高小于等于0，就不需要缩放
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }

        //新建一个画笔，用于测量TextView的高度和宽度
        TextPaint textPaint = new TextPaint(getPaint());
        float textSizeLocal;

        //初始化最小值为min,最大值为max
        float min = minTextSize, max = maxTextSize;

        // If the last result sat at the floor and there is text, the original size is tried first
        // and kept at once if it fits, so a view shrunk for long text can return to full size
        // without a search.
        if ((textSize == min) && getText().toString().length() > 0) {
            textSizeLocal = originTextSize;
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeLocal, getResources().getDisplayMetrics()));
            //使用StaticLayout来测量TextView的高度和宽度
            StaticLayout staticLayout = new StaticLayout(getText(), textPaint, availableWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false);

            if (staticLayout.getHeight() <= availableHeight && staticLayout.getLineCount() <= getMaxLines()) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeLocal);
                textSize = textSizeLocal;
                return;
            }
        }

        //循环进行缩放和测量，进行计算出最适合的文字大小
        while (min <= max) {
            //取中值来进行计算缩放
            textSizeLocal = (min + max) / 2;

            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeLocal, getResources().getDisplayMetrics()));

            //使用StaticLayout来测量TextView的高度和宽度
            StaticLayout staticLayout = new StaticLayout(getText(), textPaint
                    , availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            if (staticLayout.getHeight() > availableHeight || staticLayout.getLineCount() > getMaxLines()) {

                // Bounds move a whole sp past the midpoint, so candidates need not be whole
                // numbers: after 12 fits with max 18, the next try is (13 + 18) / 2 = 15.5.
                max = textSizeLocal - 1;
            } else {
                min = textSizeLocal + 1;
                textSize = textSizeLocal;
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    /**
     * 是否自动缩放文字
     */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        resizeText();
    }

    /**
     * 最大文字大小，单位：sp
     */
    public void setMaxTextSize(float textSize) {
        this.maxTextSize = textSize;
        // textSize is refreshed from the displayed size before the comparison, and a resize
        // happens only when that size exceeds the new ceiling; raising the ceiling never enlarges
        // the text.
        this.textSize = px2sp(getTextSize());
        if (this.textSize > maxTextSize) {
            resizeText();
        }
    }

    /**
     * 最小文字大小，单位：sp
     */
    public void setMinTextSize(float textSize) {
        this.minTextSize = textSize;
        // A floor above the current size skips the loop in resizeText entirely, so the text is set
        // straight to the floor.
        resizeText();
    }

    /**
     * sp转px
     */
    public float sp2px(float sp) {
        // scaledDensity includes the user's font scale; px2sp is the exact inverse.
        return sp * getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * px转sp
     */
    public float px2sp(float px) {
        return px / getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged: ");
        resizeText();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged: ");
        // Width and height are first known here, so the initial fit happens at this point.
        resizeText();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Log.i(TAG, "onTextChanged: ");
        // New text is fitted starting from the last applied size, so text that gets shorter keeps
        // the reduced size instead of growing back.
        resizeText();
    }
}
