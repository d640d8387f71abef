/*
 * Stand-in for the vendor UI widget kit's HwDotsPageIndicator (com.huawei.uikit.hwdotspageindicator), which
 * no registry serves: a View that draws one dot per page of a HwViewPager (the current one longer and in
 * the accent colour), follows its page changes and can turn the pages on by itself.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class HwDotsPageIndicator extends View {
    private static final long AUTO_PLAY_INTERVAL_MS = 5000L;
    private static final int UNSELECTED_ALPHA = 0x66;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dotRect = new RectF();
    private final float dotSize;
    private final float selectedDotLength;
    private final float dotGap;
    private final int selectedColor;
    private final int unselectedColor;
    private HwViewPager viewPager;
    private int currentPage;
    private boolean autoPlaying;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!autoPlaying || viewPager == null) {
                return;
            }
            if (viewPager.showNextPage()) {
                postDelayed(this, AUTO_PLAY_INTERVAL_MS);
            } else {
                autoPlaying = false;
            }
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
            if (autoPlaying) {
                // A page chosen by hand gets the full interval before the next turn.
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MS);
            }
        }
    };

    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources().getDisplayMetrics());
        selectedDotLength = dotSize * 2.0f;
        dotGap = dotSize;
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        selectedColor = array.getColor(0, Color.DKGRAY);
        array.recycle();
        unselectedColor = Color.argb(UNSELECTED_ALPHA, Color.red(Color.GRAY), Color.green(Color.GRAY),
            Color.blue(Color.GRAY));
    }

    /**
     * Shows the pages of the pager and follows its page changes.
     *
     * @param pager the pager
     */
    public void setViewPager(HwViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Turns to the next page at a fixed interval until stopped.
     */
    public void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        autoPlaying = true;
        postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MS);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(autoPlayTask);
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float contentWidth = count == 0 ? 0 : (count - 1) * (dotSize + dotGap) + selectedDotLength;
        int width = (int) Math.ceil(contentWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float contentWidth = (count - 1) * (dotSize + dotGap) + selectedDotLength;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2.0f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - dotSize) / 2.0f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == currentPage;
            float length = selected ? selectedDotLength : dotSize;
            dotRect.set(x, top, x + length, top + dotSize);
            dotPaint.setColor(selected ? selectedColor : unselectedColor);
            canvas.drawRoundRect(dotRect, dotSize / 2.0f, dotSize / 2.0f, dotPaint);
            x += length + dotGap;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
