/*
 * Pager listener for the card manager that counts a manual action when a drag begins (state 1) and
 * logs any other state; the container passed in is not stored.
 */
package app.gallery.ui.callbacks;

import app.report.ActionCounter;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class FormPageChangeListener implements HwViewPager.OnPageChangeListener {
    public FormPageChangeListener(FormManagerContainer formManagerContainer) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1: the user started dragging the pager
        if (state == 1) {
            ActionCounter.countManualAction("card manager", "NA");
        } else {
            FaLog.info("FormManagerContainer", "form view pager on scroll other");
        }
    }

    /**
     * Scroll offsets and page selection are ignored; only scroll state changes are reported.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
