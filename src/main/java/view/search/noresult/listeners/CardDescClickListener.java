/*
 * Handles a tap on a recommended card's description by passing the captured position to the
 * adapter's card click listener, or logs an error if none is set.
 */
package view.search.noresult.listeners;

import android.view.View;

import app.log.SearchLog;

import com.huawei.ohos.melnenix.search.view.noresultview.NoResultRecommendFaAdapter;

public final class CardDescClickListener implements View.OnClickListener {
    public final NoResultRecommendFaAdapter adapter;

    public final int position;

    public CardDescClickListener(NoResultRecommendFaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NoResultRecommendFaAdapter.CardClickListener clickListener = adapter.cardListener;
        // The listener is read from the adapter on every click, so one assigned after this object
        // was built is still used.
        if (clickListener == null) {
            SearchLog.error("NoResultRecommendFaAdapter", "mCardDescClickListener is null");
        } else {
            clickListener.cardDescClick(position);
        }
    }
}
