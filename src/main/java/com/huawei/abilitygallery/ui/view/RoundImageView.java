/*
 * Image view that can force its measured size. With no aspect mode and roundType 0 it becomes a
 * square of its smaller side. With an aspect mode it derives its height from the width the parent
 * offers. Portrait and landscape heights are read from resources at construction, and on a
 * configuration change a view in AspectModeVertical takes one of them as its layout height. The
 * orientation lives in a static field, so an update from any instance is seen by all of them.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

public class RoundImageView extends ImageView {
    // 竖向模式的高宽比
    private final static float RING_DARK_COMPACT_SOLID_ASPECT = 0.408f;
    // 展开模式的高宽比
    private final static float RING_EXPAND_SOLID = 0.59210527f;
    // 宽高比模式
    private final static int AspectModeVertical = 1;
    /**
     * AspectModeFree uses RING_EXPAND_SOLID, so a 1000 px width measures 592 px high after
     * truncation; AspectModeVertical uses 0.408, giving 408 px.
     */
    private final static int AspectModeFree = 2;
    /**
     * AspectModeHorization makes the height equal to the width, giving a square.
     */
    private final static int AspectModeHorization = 3;
    // 圆角类型
    public int roundType = 1;
    // 图片的大小
    public int squareSize;
    public Paint paint;
    // 获取屏幕朝向，1：竖向，2：横向
    public static int screenOrientation = PhoneScreenUiUtil.getScreenOrientation();

    /**
     * -1 leaves sizing to ImageView apart from the roundType square; 1, 2 and 3 select the modes
     * above.
     */
    public int aspectMode = -1;// -1 表示不设置

    // 竖屏高度
    public int compactHeight;
    // 横屏高度
    public int expandedHeight;

    public RoundImageView(Context context) {
        super(context);
        initView();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void setOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public final void initView() {
        // 竖屏时高度
        compactHeight = getResources().getDimensionPixelSize(DimenRes.ui_146_dp);
        // 横屏时高度
        expandedHeight = getResources().getDimensionPixelSize(DimenRes.ui_186_dp);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 获取圆角类型
     *
     * @return roundType 圆角类型
     */
    public int getRoundType() {
        return roundType;
    }

    public int getBorderRadius() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read again here because the static initializer captured it only once,
        // when the class was loaded.
        setOrientation(PhoneScreenUiUtil.getScreenOrientation());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only AspectModeVertical views get a new layout height: compactHeight in portrait and
        // expandedHeight in landscape. Other modes keep their layout params as they were.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && layoutParams != null
            && aspectMode == AspectModeVertical) {
            layoutParams.height = compactHeight;
        }
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && layoutParams != null
            && aspectMode == AspectModeVertical) {
            layoutParams.height = expandedHeight;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    /**
     * 设置默认图片
     *
     * @param drawable 内容
     */
    public void setDefaultImage(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setDefaultImage(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public void setDefaultImage(int resId) {
        super.setImageResource(resId);
    }

    /**
     * 设置标志是否是默认图片
     *
     * @param isDefaultImage 是否为默认图片
     */
    public void setIsDefaultImage(boolean isDefaultImage) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no aspect mode, only roundType 0 changes the result. A 300 by 200 px measurement
        // becomes 200 by 200, and squareSize records 200. The default roundType of 1 keeps
        // ImageView's size.
        if (aspectMode == -1) {
            if (roundType == 0) {
                // 圆形时宽高取较小值
                int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
                squareSize = size;
                setMeasuredDimension(size, size);
            }
        } else {
            // In aspect mode, sizes come straight from the specs, ignoring their modes and the
            // measurement above, and the height is then derived from the width. An unknown mode
            // keeps the height spec's size.
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            int h = View.MeasureSpec.getSize(heightMeasureSpec);
            switch (aspectMode) {
                case AspectModeVertical:
                    h = (int) (w * RING_DARK_COMPACT_SOLID_ASPECT);
                    break;
                case AspectModeFree:
                    h = (int) (w * RING_EXPAND_SOLID);
                    break;
                case AspectModeHorization:
                    h = w;
                    break;
                default:
                    break;
            }
            setMeasuredDimension(w, h);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
