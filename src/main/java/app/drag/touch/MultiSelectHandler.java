/*
 * Turns continuous and discrete multi-select gestures into selection changes on owner. Each
 * gesture finds the child under the touch point through owner.i and goes on only when owner.h is 3
 * and the adapter position is valid; continuous moves update owner.g and call owner.f, while
 * discrete taps call owner.i.setItemChecked and set owner.e.
 */
package app.drag.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwrecyclerview.widget.butx;
import com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector;

public class MultiSelectHandler implements HwCompoundEventDetector.OnMultiSelectListener {
    public final butx owner;

    public MultiSelectHandler(butx owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSelectContinuous(boolean isSingleSlop, @NonNull MotionEvent event) {
        // Continuous selection is gated by owner.b_4, discrete selection by owner.a.
        if (!owner.b_4) {
            return false;
        }
        View targetChild = owner.i.findChildViewUnder(
                event.getX(), event.getY());
        if (targetChild == null) {
            return false;
        }

        int dragItemPosition = owner.i.getChildAdapterPosition(targetChild);
        // This path needs c to be non-null, while onSelectDiscrete needs it null, so only one of
        // the two can act at a time.
        if (owner.h != 3 || owner.c == null || dragItemPosition == RecyclerView.NO_POSITION) {
            return false;
        } else {
            // An owner.g of -1 means no position is recorded. With g at 2 and a touch on 5,
            // f(false) runs, g becomes 5 and f(true) runs; touching 5 again changes nothing but
            // still sets owner.d.
            if (owner.g != -1
                    && owner.g != dragItemPosition) {
                owner.f(false);
            }
            if (owner.g != dragItemPosition) {
                owner.g = dragItemPosition;
                owner.f(true);
            }
            owner.d = true;
            return true;
        }
    }
    @Override
    public boolean onSelectDiscrete(@NonNull MotionEvent event) {
        if (!owner.a) {
            return false;
        }
        View targetChild = owner.i.findChildViewUnder(
                event.getX(), event.getY());
        if (targetChild == null) {
            return false;
        }

        int dragItemPosition = owner.i.getChildAdapterPosition(targetChild);
        if (owner.h != 3 || owner.c != null || dragItemPosition == RecyclerView.NO_POSITION) {
            return false;
        } else {
            owner.i.setItemChecked(dragItemPosition, true);
            owner.e = true;
            return true;
        }
    }

    @Override
    public boolean onCancel(@NonNull MotionEvent event) {
        // Cancel events are never consumed and change no owner state.
        return false;
    }
}
