/*
 * Raises a dragged item's view above its siblings and moves it by the drag offsets. onDraw saves
 * the original elevation in a view tag on the first active frame that finds no tag; clearView
 * restores it and resets the translation, so each drag starts fresh.
 */
package app.drag.touch;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

public class ElevationTouchUi implements ItemTouchUIUtil {

    public static final ItemTouchUIUtil DEFAULT = new ElevationTouchUi();

    public ElevationTouchUi() {
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                       @NonNull View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // The tag is set only once per drag, so later frames skip the sibling scan and keep
            // the raised elevation.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(view);
                // Starting from 0 makes the result at least 1; siblings at 2 and 4 give 5.
                float newElevation = 0f;
                final int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = recyclerView.getChildAt(i);
                    if (child != view) {
                        final float childElevation = ViewCompat.getElevation(child);
                        if (childElevation > newElevation) {
                            newElevation = childElevation;
                        }
                    }
                }
                ViewCompat.setElevation(view, newElevation + 1);
                view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }

        // Translation is applied on every call, active or not, so a released item still follows dX
        // and dY.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView,
                           View selected, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // no Implementation
    }

    @Override
    public void clearView(@NonNull View view) {
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Only a stored Float is restored; the tag is cleared anyway, so the next drag captures
        // the current elevation.
        if (tag != null && tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
        // no Implementation
    }

}
