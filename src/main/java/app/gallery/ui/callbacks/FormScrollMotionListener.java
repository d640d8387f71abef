/*
 * Turns mouse wheel events on the form container into page changes of its view pager, one page per
 * accepted event. It shares the last accepted wheel time with the container to space events out.
 */
package app.gallery.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public final class FormScrollMotionListener implements View.OnGenericMotionListener {
    public final FormManagerContainer formContainer;

    public FormScrollMotionListener(FormManagerContainer formContainer) {
        this.formContainer = formContainer;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        FormManagerContainer formManagerContainer = formContainer;
        if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
            long eventTime = motionEvent.getEventTime() - formManagerContainer.lastWheelTime;
            // 鼠标上滚或下滚多次间隔时间
            // mouse scroll up or down times, time debounce 60 ms
            if (eventTime > 60L) {
                // the sign of the vertical scroll axis selects the page direction
                formManagerContainer.viewPager.setCurrentItem(formManagerContainer.viewPager.getCurrentItem()
                        + Float.compare(motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL), 0.0F), true);
                // The gap is measured from the last accepted event, not the last one received. For
                // example, with events at 40 and 70 ms after an accepted one, only the 70 ms event
                // moves the page.
                formManagerContainer.lastWheelTime = motionEvent.getEventTime();
            }
            // Every scroll event is consumed, even one dropped by the 60 ms check. Other actions
            // return false so that normal handling goes on.
            return true;
        }
        return false;
    }
}
