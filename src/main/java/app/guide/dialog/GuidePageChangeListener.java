/*
 * Page change listener for the guide dialog's ViewPager. Only a selection acts; scroll progress
 * and scroll state are ignored.
 */
package app.guide.dialog;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows the pages of the guide dialog: the selected page becomes the dialog's current page and the
 * buttons are relabelled for it.
 */
public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public final GuideDialog guideDialog;

    public GuidePageChangeListener(GuideDialog guideDialog) {
        this.guideDialog = guideDialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is set before updateButtons, so the buttons are chosen for the newly
        // selected page.
        guideDialog.currentPage = position;
        guideDialog.updateButtons();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
