/*
 * Card view that opens an offscreen layer the size of the view before the inherited drawing runs,
 * so the card is drawn into that layer rather than straight onto the target canvas.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.abilitygallery.ui.view.MelnenixCardView;

/**
 * Ability card view
 */
public class AbilityCardView extends MelnenixCardView {
    public AbilityCardView(@NonNull Context context) {
        super(context);
    }

    public AbilityCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbilityCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null canvas draws nothing and opens no layer.
        if (canvas == null) {
            return;
        }
        // The layer spans (0,0) to the current width and height, so drawing outside the view's
        // bounds is clipped from it.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
    }
}
