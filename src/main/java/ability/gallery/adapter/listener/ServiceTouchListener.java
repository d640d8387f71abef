/*
 * Plays a press animation on a service classification card. On touch down it starts the
 * action-down animation on the row's item view, and on up or cancel the action-up animation, while
 * other actions only log. It always returns false and never consumes the event, so click listeners
 * on the same view still receive it. The singleton animation manager is fetched on each touch and
 * stored on the adapter reached through the event listener before use.
 */
package ability.gallery.adapter.listener;

public final class ServiceTouchListener implements android.view.View.OnTouchListener {
    public final com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter adapter;

    public final int position;

    public final com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemViewHolder holder;

    public ServiceTouchListener(com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter adapter, int position, com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @java.lang.Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter adapter = this.adapter;
        com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.ItemViewHolder holder = this.holder;
        com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter.AdapterEventListener mEventListener = adapter.eventListener;
        // Nothing runs without an event listener; when present it must be a
        // ServiceClassificationListener, whose adapter field holds the animation manager used
        // here.
        if (mEventListener != null) {
            android.view.View itemView = holder.itemView;
            com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter touchAdapter = ((ServiceClassificationListener) mEventListener).adapter;
            touchAdapter.animationManager = com.huawei.abilitygallery.util.ActionAnimationManager.getInstance();
            if (touchAdapter.animationManager == null) {
                com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationFaAdapter", "mActionAnimationManager is null");
            } else if (itemView == null) {
                com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationFaAdapter", "view is null");
            } else if (event == null) {
                com.huawei.abilitygallery.util.FaLog.error("ServiceClassificationFaAdapter", "event is null");
            } else {
                // -- 按下、抬起或取消时播放卡片按压动画 --
                int action = event.getAction();
                // Cancel shares the up animation, so a press that is cancelled rather than
                // released still restores the card.
                if (action != android.view.MotionEvent.ACTION_DOWN) {
                    if (action != android.view.MotionEvent.ACTION_UP && action != android.view.MotionEvent.ACTION_CANCEL) {
                        com.huawei.abilitygallery.util.FaLog.info("ServiceClassificationFaAdapter", "view other action");
                    } else {
                        touchAdapter.animationManager.startActionUpAnimation(itemView);
                        com.huawei.abilitygallery.util.FaLog.info("ServiceClassificationFaAdapter", "view ACTION_CANCEL");
                    }
                } else {
                    touchAdapter.animationManager.startActionDownAnimation(itemView);
                    com.huawei.abilitygallery.util.FaLog.info("ServiceClassificationFaAdapter", "view ACTION_DOWN");
                }
            }
        }
        return false;
    }
}
