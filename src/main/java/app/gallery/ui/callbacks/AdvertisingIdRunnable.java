/*
 * Looks up the open advertising ID on whatever thread runs this priority task, then posts a
 * SearchIntentRunnable to the UI thread carrying this task, the intent and the ID.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;

import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.ViewUtils;

/**
 * 获取广告id
 *
 */
public class AdvertisingIdRunnable extends PriorityRunnable {
    public final HiSearchView view;
    public final Intent intent;

    /**
     * The priority goes to PriorityRunnable; the intent is handed on unchanged in run.
     */
    public AdvertisingIdRunnable(HiSearchView view, int priority, Intent intent) {
        super(priority);
        this.view = view;
        this.intent = intent;
    }

    @Override
    public void run() {
        String advertisingID = TerminalUtil.getOpenAdvertisingID();
        // 获取广告id后回到ui线程处理intent
        ViewUtils.runOnUiThread(new SearchIntentRunnable(this, intent, advertisingID));
    }
}
