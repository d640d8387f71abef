/*
 * Shows real-time search results as a card of service item views above a list of suggested words,
 * and reports analytics for what was shown. setDataSource reports the search outcome, rebuilds the
 * card from the items and hands the words to the adapter. Attach, scroll and window focus changes
 * either restart an exposure period or call reportExposeItem, which sends one card exposure and,
 * once words have been set, a word event with how long they were on screen. The isExpose flag lets
 * reporting happen at most once until exposure restarts.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.pc.core.LayoutIds;
import app.pc.core.ViewIds;
import app.search.model.BaseSearchItem;
import app.log.SearchLog;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.SearchViewExposeUtil;

import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.realtimesearch.AssociativeWordAdapter;
import com.huawei.ohos.melnenix.search.view.itemview.SearchBaseItemView;
import com.huawei.ohos.famanager.search.view.itemview.SearchFaServiceItemView;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Each constructor registers this view with its own view tree observer, so onScrollChanged runs on
 * any scroll in the window.
 */
public class RealtimeSearchView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "RealtimeSearchView";

    private Context mContext;

    private HomeCardView mCardView;

    private HwRecyclerView mRvAssociativeWord;

    private AssociativeWordAdapter mAssociativeWordAdapter;

    //防止多次回调
    private boolean isExpose = false;

    /**
     * Wall-clock start of the current exposure period in milliseconds; startExposure resets it,
     * and so does setDataSource when it shows words.
     */
    private long exposeStartTime = 0;

    /**
     * Replaced only when a non-empty word list arrives; while it is still null, reportExposeItem
     * skips the word event.
     */
    private List<String> mAssociativeWordList;

    public RealtimeSearchView(Context context) {
        super(context);
        this.mContext = context;
        // initView must run before setDataSource or setOnClickAssociativeWordListener, because
        // both use the views and adapter it creates.
        initView();
        initListener();
    }

    public RealtimeSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initListener();
    }

    public RealtimeSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        initView();
        initListener();
    }

    /**
     * Wraps one item in a service item view; returns null for a null item, and setDataSource skips
     * that item.
     */
    private View createFaServiceCardItemView(String result, Context context, BaseSearchItem searchItem) {
        SearchLog.info(TAG, " Fa　service Card");
        View view;
        if (searchItem == null) {
            SearchLog.error(TAG, "createServiceCard null");
            return null;
        }
        SearchFaServiceItemView searchFaServiceItemView = new SearchFaServiceItemView(context, 1);
        searchFaServiceItemView.setup(result, searchItem);

        view = searchFaServiceItemView;
        return view;
    }

    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * Inflates the layout into this view, then finds the card and the recycler; the recycler gets
     * a vertical linear layout manager and a new adapter, whose word list setDataSource later
     * fills.
     */
    private void initView() {
        LinearLayout.inflate(getContext(), LayoutIds.real_time_search_view, this);

        mCardView = findViewById(ViewIds.card_view);

        mRvAssociativeWord = findViewById(ViewIds.associative_word_recycler);
        mRvAssociativeWord.setLayoutManager(new LinearLayoutManager(mContext));
        mAssociativeWordAdapter = new AssociativeWordAdapter();
        mRvAssociativeWord.setAdapter(mAssociativeWordAdapter);
    }

    /**
     * 第一项隐藏item的底部分隔线
     */
    private void setItemDividerVisibility(ArrayList<View> itemViewList) {
        // Only index 0 is changed, and only when it is a SearchBaseItemView; an empty list does
        // nothing.
        int itemCount = itemViewList.size();
        for (int i = 0; i < itemCount; i++) {
            View itemViewGroup = itemViewList.get(i);
            if (i == 0 && itemViewGroup instanceof SearchBaseItemView) {
                SearchBaseItemView itemView = (SearchBaseItemView) itemViewGroup;
                itemView.hidItemBottomLine();
            }
        }
    }

    /**
     * Clears isExpose so the next reportExposeItem sends again, and restarts the clock. Repeated
     * calls while visible keep moving the start forward: visible at 1000, a scroll at 3000, hidden
     * at 4000 gives an expose_time of 1000.
     */
    private void startExposure() {
        isExpose = false;
        exposeStartTime = System.currentTimeMillis();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching while visible starts a period; attaching while hidden reports, which does
        // nothing if isExpose is already true.
        if (SearchViewExposeUtil.isViewVisible(this)) {
            startExposure();
        } else {
            reportExposeItem();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window ends the current exposure period.
        reportExposeItem();
    }

    @Override
    public void onScrollChanged() {
        // A scroll that hides the view reports; any scroll while it is visible restarts the
        // period.
        if (!SearchViewExposeUtil.isViewVisible(this)) {
            reportExposeItem();
        } else {
            startExposure();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus reports; regaining it starts a new period.
        if (!hasFocus) {
            reportExposeItem();
        } else {
            startExposure();
        }
    }

    public void reportExposeItem() {
        // Only the first call after startExposure or setDataSource sends; later calls return here
        // until one of those clears the flag.
        if (isExpose) {
            return;
        }

        isExpose = true;

        // The card exposure is sent with position 0 and fixed type codes, whether or not any items
        // are shown.
        SearchCardInfo searchCardInfo = new SearchCardInfo();
        searchCardInfo.setPositionInListView(0);
        searchCardInfo.setSearchType(4);
        searchCardInfo.setAppAbility(80);
        SearchViewExposeUtil.getInstance().reportCardExpose(searchCardInfo);


        if (mAssociativeWordList != null) {
            // Null entries are dropped and the rest joined with "|", so the words a, null, b give
            // "a|b".
            String content = mAssociativeWordList.stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.joining("|"));

            long endExposeStartTime = System.currentTimeMillis();
            // Milliseconds since exposeStartTime; a period started at 10000 and reported at 12500
            // gives "2500".
            long exposeTime = endExposeStartTime - exposeStartTime;

            // LinkedHashMap keeps the four keys in the order they are put below.
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>(16);
            eventMap.put("session_id", HiAnalyticsReporter.sessionId);
            eventMap.put("page_stay_id", HiAnalyticsReporter.pageStayId);
            eventMap.put("content", content);
            eventMap.put("expose_time", String.valueOf(exposeTime));
            HiAnalyticsReporter.InstanceHolder.INSTANCE.sendEvent(0, "10042", eventMap);
        }
    }

    public void setDataSource(String searchWord, List<BaseSearchItem> params, List<String> associateWordList) {
        // params must not be null, since its size is read first; associateWordList may be null.
        // The content list is reported and the outcome gets 0 only when there are neither items
        // nor words; otherwise the outcome gets 1.
        if (params.size() == 0 && (associateWordList == null || associateWordList.size() == 0)) {
            HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
            reporter.reportContentList(4, searchWord, null);
            reporter.reportSearchOutcome(0, 4, searchWord, null);
        } else {
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchOutcome(1, 4, searchWord, null);
        }

        // Clearing the flag lets the next hide, focus loss or detach report these new results.
        isExpose = false;

        // FA卡片
        if (params.isEmpty()) {
            mCardView.setVisibility(GONE);
        } else {
            // Old item views are removed first so that results do not pile up across calls.
            mCardView.removeAllViews();
            mCardView.setVisibility(VISIBLE);
            ArrayList<View> childView = new ArrayList<>(10);
            for (BaseSearchItem item : params) {
                View view = createFaServiceCardItemView("packageName", mContext, item);
                // A null item gives no view and is skipped, so the card can be visible yet hold no
                // items.
                if (view == null) {
                    continue;
                }
                childView.add(view);
                mCardView.addView(view);
            }
            setItemDividerVisibility(childView);
            childView.clear();
        }

        // 联想词
        if (associateWordList == null || associateWordList.isEmpty()) {
            // With no words the list is hidden, but mAssociativeWordList keeps any earlier words
            // for reporting.
            mRvAssociativeWord.setVisibility(GONE);
        } else {
            mAssociativeWordList = associateWordList;
            mRvAssociativeWord.setVisibility(VISIBLE);
            // The adapter's keyword and word list are written directly, then notifyDataSetChanged
            // redraws the whole list.
            mAssociativeWordAdapter.keyword = searchWord;
            mAssociativeWordAdapter.words.clear();
            mAssociativeWordAdapter.words.addAll(associateWordList);
            mAssociativeWordAdapter.notifyDataSetChanged();
            // Restarts the clock so expose_time counts from when these words were shown.
            exposeStartTime = System.currentTimeMillis();
        }
    }

    public void setOnClickAssociativeWordListener(OnClickAssociativeWordListener onClickAssociativeWordListener) {
        // A null listener is logged and ignored, so any listener set earlier stays on the adapter.
        if (onClickAssociativeWordListener == null) {
            SearchLog.error(TAG, "listener is null");
            return;
        }
        mAssociativeWordAdapter.setOnClickAssociativeWordListener(onClickAssociativeWordListener);
    }

    /**
     * Passed straight to the adapter by setOnClickAssociativeWordListener.
     */
    public interface OnClickAssociativeWordListener {
        public void onClickAssociativeWord(String word);
    }
}
