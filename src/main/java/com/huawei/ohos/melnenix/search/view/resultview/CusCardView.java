/*
 * Builds a result card as a vertical layout whose first child is always the title view, followed
 * by one child per suggestion. bind clears every child after the title and refills them, so a
 * recycled card never keeps the items of the card it showed before.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.log.SearchLog;
import app.melnenix.util.UiUtil;
import app.search.model.BaseSearchItem;
import view.search.result.listeners.CardContentView;

import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;

import java.util.List;

/**
 * One card of the search results: the card's title above the item views that CardContentView
 * creates for its suggestions (FA services, weather, finance, media, combos, content cards).
 */
public class CusCardView extends CardView {
    /**
     * Inner padding of a result card, in dp.
     */
    public static final int CARD_VIEW_PADDING_SIZE = 12;

    private static final String TAG = "CusCardView";

    private final LinearLayout contentLayout;

    private final TextView titleView;

    public CusCardView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The dp value becomes pixels for the current display. The content gets it above and
        // below, and the title at its sides and below, so item views span the card's full width.
        int padding = UiUtil.dpToPx(context, CARD_VIEW_PADDING_SIZE);
        contentLayout.setPadding(0, padding, 0, padding);
        titleView = new TextView(context);
        titleView.setPadding(padding, 0, padding, padding);
        contentLayout.addView(titleView);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the card's title (hidden when it has none) and one item view per suggestion; items
     * for which no view can be made are left out.
     */
    public void bind(SearchCardInfo cardInfo, CardContentView cardContentView, String queryWord) {
        // Index 1 spares the title at index 0, and the count minus one is the number of item
        // views. For a freshly built card that is zero, so nothing is removed.
        contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
        titleView.setText(cardInfo.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(cardInfo.getTitle()) ? View.GONE : View.VISIBLE);
        List<BaseSearchItem> suggestions = cardInfo.getSuggestionList();
        // A card without a suggestion list keeps only its title. If the title is empty too,
        // nothing of the card is visible.
        if (suggestions == null) {
            return;
        }
        for (BaseSearchItem item : suggestions) {
            // Each item view is built fresh for this bind from the shared CardContentView, with
            // the query passed along for highlighting.
            View itemView = cardContentView.createServiceCard(queryWord, item);
            if (itemView == null) {
                SearchLog.error(TAG, "no view for a suggestion of card " + cardInfo.getAppAbility());
                continue;
            }
            contentLayout.addView(itemView);
        }
    }
}
