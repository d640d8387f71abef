/*
 * Draws a two-faced pyramid seen from the side: two triangles sharing a vertical edge from the
 * apex at top center to the view's bottom. onDrawView moves the origin to the apex and builds one
 * gradient per face, aimed along its slope. It then rebuilds and draws the left face before the
 * right. The faces' spread comes from the height alone; the width only places the apex.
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

public class Pyramid extends Stereographic {
    private final Paint paintLeft = new Paint();
    private final Path pathLeft = new Path();
    private final Paint paintRight = new Paint();
    private final Path pathRight = new Path();

    private static final int ANGLE_180 = 180;
    private static final int ANGLE_30 = 30;
    private static final int ANGLE_15 = 15;

    public Pyramid(Context context) {
        this(context, null);
    }

    public Pyramid(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pyramid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintLeft.setAntiAlias(true);
        paintLeft.setStyle(Paint.Style.FILL);
        paintRight.setAntiAlias(true);
        paintRight.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawView(Canvas canvas) {
        float halfWidth = width / 2;
        canvas.translate(halfWidth, Y_0);
        double halfAngle = Math.PI / ANGLE_180 * ANGLE_15;
        double length = height * Math.cos(halfAngle);

        // length times sin and cos of 15 degrees gives height·cos15·sin15 = height/4 across and
        // height·cos²15 ≈ 0.933·height down; for height 200 the gradients end at (±50, 186.6).
        double xBottomLeft = length * Math.sin(halfAngle);
        double yBottomLeft = length * Math.cos(halfAngle);
        // The left face runs from 80 percent white at the apex through 20 percent main color to
        // transparent toward its lower corner.
        final Shader leftGradient =
                new LinearGradient(
                        X_0,
                        Y_0,
                        -(float) xBottomLeft,
                        (float) yBottomLeft,
                        new int[] {
                            ColorUtils.setAlphaComponent(colorWhite, OPACITY_80),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_20),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_0)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        paintLeft.setShader(leftGradient);

        final Shader rightGradient =
                new LinearGradient(
                        X_0,
                        Y_0,
                        (float) xBottomLeft,
                        (float) yBottomLeft,
                        new int[] {
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_100),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_0)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        paintRight.setShader(rightGradient);
        // Each outer corner lies height away from the apex at 30 degrees off vertical; for height
        // 200 that is (∓100, 173.2), so the face bottoms rise from the center edge at y 200.
        double halfAngleLeft = Math.PI / ANGLE_180 * ANGLE_30;

        pathLeft.reset();
        pathLeft.moveTo(X_0, Y_0);
        pathLeft.lineTo(X_0, height);
        pathLeft.lineTo(
                -(float) (height * Math.sin(halfAngleLeft)),
                (float) (height * Math.cos(halfAngleLeft)));
        pathLeft.close();
        canvas.drawPath(pathLeft, paintLeft);

        pathRight.reset();
        // After reset with no moveTo, the first lineTo starts from the origin, the apex, so this
        // face shares the vertical edge with the left one.
        pathRight.lineTo(X_0, height);
        pathRight.lineTo(
                (float) (height * Math.sin(halfAngleLeft)),
                (float) (height * Math.cos(halfAngleLeft)));
        pathRight.close();
        canvas.drawPath(pathRight, paintRight);
    }
}
