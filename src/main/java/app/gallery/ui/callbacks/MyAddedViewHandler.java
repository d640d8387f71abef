/*
 * Runs on the given looper for the added view. On message 1 it reads the list's current scroll
 * offset and asks the scroll manager for a state by comparing it with the saved offset. It then
 * queues a scroll report tagged with the adapter's section title. Exposure tracking is then
 * restarted for any message whenever the view's context is an activity.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import ability.myadded.ScrollManager;
import ability.myadded.ScrollManagerFactory;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ViewExposeUtil;

/**
 * Handles scroll messages of MyAddedView and reports the exposure state.
 */
public class MyAddedViewHandler extends Handler {
    public final MyAddedView myAddedView;

    public MyAddedViewHandler(MyAddedView myAddedView, Looper looper) {
        super(looper);
        this.myAddedView = myAddedView;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // current vertical scroll offset of the recycler view
            int currentState = myAddedView.mRecyclerView.computeVerticalScrollOffset();
            ScrollManagerFactory exposeHelper = myAddedView.mExposeHelper;
            ScrollManager scrollManager = exposeHelper.scrollManager;
            // Without a scroll manager the state falls back to 4, and the report is still sent.
            int stateResult = scrollManager != null
                    ? scrollManager.computeScrollState(myAddedView.mScrollOffsetY, currentState) : 4;
            String sourceName = myAddedView.mAddedAdapter.sectionTitle;
            PriorityThreadPoolUtil
                    .executor(new MyAddedScrollReportTask(myAddedView, sourceName, stateResult));
            myAddedView.mIsLoadDataOnResume = false;
        }
        // This check runs for every message, not only for message 1.
        if (myAddedView.mContext instanceof Activity) {
            ViewExposeUtil.start((Activity) myAddedView.mContext);
        }
    }
}
