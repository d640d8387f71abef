package app.search.view.events;

import com.huawei.ohos.melnenix.search.view.itemview.ContentCardView;

/**
 * 卡片长按事件
 *
 */
public final class ContentCardLongClickTask implements Runnable {

    public final ContentCardView.LongPressHandler cardHolder;

    public ContentCardLongClickTask(ContentCardView.LongPressHandler cardHolder) {
        this.cardHolder = cardHolder;
    }

    /**
     * Forwards the delayed long press to the outer card. cardHolder must not be null.
     */
    @Override
    public final void run() {
        cardHolder.outer.onLongClick();
    }

}
