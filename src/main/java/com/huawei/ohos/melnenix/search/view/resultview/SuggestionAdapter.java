/*
 * Turns the result cards into rows of the result list. Each row is a CusCardView created empty,
 * and binding fills it from dataList at that position with the one shared CardContentView and the
 * current queryWord. The result page fills dataList and queryWord directly and then calls
 * notifyDataSetChanged, so every row is rebound with the new values.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import view.search.result.listeners.CardContentView;

import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The result list's adapter: one CusCardView per result card, whose item views come from
 * cardContentView (which also keeps the forms that meta service cards acquire).
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.CardViewHolder> {
    /**
     * The capacity of 10 only sizes the first backing array; the list grows past it.
     */
    public List<SearchCardInfo> dataList = new ArrayList<>(10);

    public CardContentView cardContentView;

    /**
     * The query the cards answer; their item views highlight it.
     */
    public String queryWord;

    public SuggestionAdapter(Context context) {
        // One CardContentView serves every card and every bind, so anything it keeps is shared by
        // all rows.
        cardContentView = new CardContentView(context);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(new CusCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // A recycled row is rebound in place; CusCardView.bind drops its old item views before
        // adding the new ones.
        holder.cardView.bind(dataList.get(position), cardContentView, queryWord);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the card view of one result card.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final CusCardView cardView;

        public CardViewHolder(CusCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }
    }
}
