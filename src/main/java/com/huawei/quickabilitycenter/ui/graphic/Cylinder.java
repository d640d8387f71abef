/*
 * Draws a cylinder in one view: an oval lid over a body whose upper edge follows the lid's lower
 * curve. onDrawView sizes both from the cached view size and paints the lid with a diagonal
 * gradient. It then clips the canvas to the body outline and floods the clip with a vertical
 * gradient. The lid must be drawn before the clip, since the clip excludes it.
 */
package com.huawei.quickabilitycenter.ui.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

public class Cylinder extends Stereographic {
    private final Paint paintUp = new Paint();
    private final Paint paintDown = new Paint();
    private final Path path = new Path();

    private static final float HEIGHT_MULTIPLE = 2.0f;
    private static final int START_ANGLE = 0;
    private static final int SWEEP_ANGLE = 180;

    public Cylinder(Context context) {
        this(context, null);
    }

    public Cylinder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cylinder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintUp.setAntiAlias(true);
        paintUp.setStyle(Paint.Style.FILL);
        paintDown.setAntiAlias(true);
        paintDown.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawView(Canvas canvas) {
        // 画上面的椭圆
        float fifthHeight = height / 5.0f;
        // The lid takes two fifths of the height; for a 200 by 500 view its bounds are (0, 0, 200,
        // 200) with center line y 100.
        float ovalHeight = fifthHeight * HEIGHT_MULTIPLE;
        RectF rectF = new RectF(X_0, Y_0, width, ovalHeight);
        final Shader upGradient =
                new LinearGradient(
                        X_0,
                        Y_0,
                        width,
                        ovalHeight,
                        new int[] {
                            ColorUtils.setAlphaComponent(colorWhite, OPACITY_50),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_60)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        paintUp.setShader(upGradient);
        canvas.drawOval(rectF, paintUp);
        // 画下面的矩形+裁剪
        path.reset();
        // Angles run clockwise from the right, so 0 through 180 traces the lid's lower half from
        // (width, middle) to (0, middle); the lines then drop to the bottom corners, and close
        // returns up the right side.
        path.addArc(rectF, START_ANGLE, SWEEP_ANGLE);
        path.lineTo(X_0, height);
        path.lineTo(width, height);
        path.close();
        // 裁剪
        canvas.clipPath(path);
        final Shader downGradient =
                new LinearGradient(
                        X_0,
                        fifthHeight,
                        X_0,
                        height,
                        new int[] {
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_80),
                            ColorUtils.setAlphaComponent(mainColor, OPACITY_0)
                        },
                        null,
                        Shader.TileMode.CLAMP);
        // The body fades from 80 percent main color at the lid's center line to transparent at the
        // bottom.
        paintDown.setShader(downGradient);
        // drawPaint fills the whole clip, so only the clip limits the gradient to the body;
        // without it the lid would be painted over too.
        canvas.drawPaint(paintDown);
    }
}
