/*
 * Forwards a click on a classification card to the adapter's card event listener. It passes the
 * position captured when this listener was built, not one looked up at click time, together with
 * the holder's card view.
 */
package ability.gallery.adapter.listener;

import android.view.View;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.CardEventListener;
import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter.FacardViewHolder;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 卡片点击事件
 *
 */
public final class CardViewClickListener implements View.OnClickListener {
    private static final String TAG = "ClassificationSecondaryFaAdapter";

    public final ClassificationSecondaryFaAdapter adapter;

    public final int position;

    public final FacardViewHolder holder;

    public CardViewClickListener(ClassificationSecondaryFaAdapter adapter, int pos, FacardViewHolder holder) {
        this.adapter = adapter;
        position = pos;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the adapter on each click, so one set after binding is still
        // used. When none is set, the click is only logged and otherwise ignored.
        CardEventListener cardEventListener = adapter.cardEventListener;
        if (cardEventListener == null) {
            FaLog.error(TAG, "mCardViewClickListener is null");
            return;
        }
        cardEventListener.cardViewClick(position, holder.cardView);
    }
}
