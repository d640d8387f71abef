/*
 * Handles a tap on a recommended card's body by passing the captured position to the adapter's
 * card click listener, or logs an error if none is set.
 */
package view.search.noresult.listeners;

import android.view.View;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.view.noresultview.NoResultRecommendFaAdapter;

public final class CardViewClickListener implements View.OnClickListener {
    public final NoResultRecommendFaAdapter adapter;

    public final int position;

    public CardViewClickListener(NoResultRecommendFaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NoResultRecommendFaAdapter.CardClickListener clickListener = adapter.cardListener;
        // The listener is read from the adapter at click time, not captured in the constructor, so
        // a later assignment takes effect.
        if (clickListener == null) {
            SearchLog.error("NoResultRecommendFaAdapter", "mCardViewClickListener is null");
        } else {
            clickListener.cardViewClick(position);
        }
    }
}
