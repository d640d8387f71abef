/*
 * Gives a problem category row pressed feedback from raw touch events. On press it shows the
 * pressed background and checks the row's radio button; on release or cancel it clears both. Every
 * branch returns false, so the touch is not consumed and the view's own click handling still runs.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import ability.resource.DrawableIds;

import com.huawei.abilitygallery.ui.adapter.ProblemCategoryAdapter;
import com.huawei.abilitygallery.util.FaLog;

public final class ProblemCategoryTouchListener implements View.OnTouchListener {

    public final ProblemCategoryAdapter.ProblemViewHolder categoryHolder;


    public ProblemCategoryTouchListener(ProblemCategoryAdapter.ProblemViewHolder categoryHolder) {
        this.categoryHolder = categoryHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ProblemCategoryAdapter.ProblemViewHolder problemViewHolder = this.categoryHolder;
        switch (motionEvent.getAction()) {
            // 0, 1 and 3 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_CANCEL; moves and
            // every other action only log.
            case 0:
                view.setBackgroundResource(DrawableIds.problem_drawable_round_rectangle_card_pressed_bg);
                problemViewHolder.radioButton.setChecked(true);
                FaLog.info("ProblemCategoryAdapter", "view ACTION_DOWN");
                return false;
            case 1:
            case 3:
                view.setBackground(null);
                problemViewHolder.radioButton.setChecked(false);
                FaLog.info("ProblemCategoryAdapter", "view ACTION_CANCEL");
                return false;
            default:
                FaLog.info("ProblemCategoryAdapter", "view other action");
                return false;
        }
    }
}
