/*
 * Priority task that, when run, passes a long press to the content card view it was built with by
 * calling its onLongClick.
 */
package app.search.view.events;

import app.melnenix.util.PriorityTask;
import com.huawei.ohos.melnenix.search.view.itemview.ContentCardView;

/**
 * 卡片长按事件
 *
 */
public final class ContentCardLongClickTask extends PriorityTask {

    public final ContentCardView cardHolder;

    public ContentCardLongClickTask(ContentCardView cardHolder) {
        this.cardHolder = cardHolder;
    }

    @Override
    public final void run() {
        cardHolder.onLongClick();
    }

}
