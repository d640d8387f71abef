/*
 * Runnable that smooth-scrolls the activity held by a BaseActivity.ScrollHandler back to the top
 * when run.
 */
package app.listener;

import com.huawei.abilitygallery.ui.BaseActivity;

public final class ScrollToTopTask implements Runnable {
    public final BaseActivity.ScrollHandler holder;

    public ScrollToTopTask(BaseActivity.ScrollHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.smoothScrollToTop();
    }
}
