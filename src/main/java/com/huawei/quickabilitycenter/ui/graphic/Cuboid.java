/*
 * Draws a box seen from above at an angle, as three filled faces in one view: a diamond top and
 * two side faces meeting along a vertical middle edge. onDrawView moves the origin to the
 * diamond's center, then rebuilds each face path and a gradient shader from the view size cached
 * by the base class. It draws the top, left and right faces in that order. Colors come from the
 * inherited main and white colors, so a setMainColor change shows on the next draw.
 */
package com.huawei.quickabilitycenter.ui.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

public class Cuboid extends Stereographic {
    private static final float HEIGHT_MULTIPLE = 3.0f;

    /**
     * Each path and paint pair is a field reused on every draw, and each path is reset before it
     * is rebuilt.
     */
    private final Path pathUp = new Path();
    private final Paint paintUp = new Paint();
    private final Path pathLeft = new Path();
    private final Paint paintLeft = new Paint();
    private final Path pathRight = new Path();
    private final Paint paintRight = new Paint();

    public Cuboid(Context context) {
        super(context);
        init();
    }

    public Cuboid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Cuboid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintUp.setAntiAlias(true);
        paintUp.setStyle(Paint.Style.FILL);
        paintLeft.setAntiAlias(true);
        paintLeft.setStyle(Paint.Style.FILL);
        paintRight.setAntiAlias(true);
        paintRight.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawView(Canvas canvas) {
        float halfWidth = width / 2;
        float quarterHeight = height / 4;
        // Moving the origin to (width/2, height/4) centers the diamond on it; for a 200 by 400
        // view the origin lands at (100, 100), and the diamond spans y 0 to 200 in view space.
        canvas.translate(halfWidth, quarterHeight);
        // Without these resets the reused paths would keep the previous frame's segments and stack
        // shapes.
        pathUp.reset();
        pathLeft.reset();
        pathRight.reset();
        // 画上面的菱形
        pathUp.moveTo(-halfWidth, Y_0);
        pathUp.lineTo(X_0, -quarterHeight);
        pathUp.lineTo(halfWidth, Y_0);
        pathUp.lineTo(X_0, quarterHeight);
        pathUp.close();
        // The top shades left to right, from half-opaque white at the left corner to 60 percent
        // main color at the right corner.
        final Shader upGradient =
                new LinearGradient(
                        -halfWidth,
                        Y_0,
                        halfWidth,
                        Y_0,
                        new int[] {
                            ColorUtils.setAlphaComponent(colorWhite, OPACITY_50),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_60)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        paintUp.setShader(upGradient);
        canvas.drawPath(pathUp, paintUp);

        // 画左面
        final Shader leftGradient =
                new LinearGradient(
                        -halfWidth,
                        Y_0,
                        -halfWidth,
                        quarterHeight * HEIGHT_MULTIPLE,
                        new int[] {
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_60),
                            ColorUtils.setAlphaComponent(colorWhite, OPACITY_0)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        // The left face fades downward, from 60 percent main color at its top corner to fully
        // transparent white at its bottom edge.
        paintLeft.setShader(leftGradient);
        pathLeft.moveTo(-halfWidth, Y_0);
        // HEIGHT_MULTIPLE puts the face bottoms at quarterHeight * 3 below the moved origin. That is
        // quarterHeight + 3 * quarterHeight = height in view space, the view's bottom edge.
        pathLeft.lineTo(-halfWidth, quarterHeight * HEIGHT_MULTIPLE);
        pathLeft.lineTo(X_0, quarterHeight * HEIGHT_MULTIPLE);
        // Ending at (0, quarterHeight), the diamond's front corner, makes this face share its
        // upper edge with the diamond and its inner edge with the right face.
        pathLeft.lineTo(X_0, quarterHeight);
        pathLeft.close();
        canvas.drawPath(pathLeft, paintLeft);

        // 画右面
        pathRight.moveTo(halfWidth, Y_0);
        pathRight.lineTo(halfWidth, quarterHeight * HEIGHT_MULTIPLE);
        pathRight.lineTo(X_0, quarterHeight * HEIGHT_MULTIPLE);
        pathRight.lineTo(X_0, quarterHeight);
        pathRight.close();
        // The right face starts at full-opacity main color and fades to transparent, so it reads
        // darker than the left face.
        final Shader rightGradient =
                new LinearGradient(
                        halfWidth,
                        Y_0,
                        halfWidth,
                        quarterHeight * HEIGHT_MULTIPLE,
                        new int[] {
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_100),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_0)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        paintRight.setShader(rightGradient);
        canvas.drawPath(pathRight, paintRight);
    }
}
