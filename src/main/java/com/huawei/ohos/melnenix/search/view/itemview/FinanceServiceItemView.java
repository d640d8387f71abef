/*
 * Shows one search result card that lists finance entries in a grid RecyclerView and offers a
 * "more" jump to the provider's own page. setup takes the finance info and items from a
 * SearchResultItem and binds them. The list is cut to three items, or to four on a landscape
 * tablet, where the grid also switches to two columns. updateRecycler is posted on attach and on
 * configuration change, so span count, margins and truncation are worked out again together. Each
 * bound row gets exposure reporting, long-click and right-mouse popup handlers and, in PC mode, a
 * hover listener. startMoreAbility picks a deep link or an ability jump, reports analytics, then
 * launches.
 */
package com.huawei.ohos.melnenix.search.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.ViewIds;
import app.pc.core.LayoutIds;
import app.search.model.SearchResultItem;
import app.search.model.BaseSearchItem;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.PcModeState;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import b.d.l.b.j.x.popup.PopUtils;
import app.search.view.events.HoverAlphaListener;
import app.search.view.events.FinanceLongClickListener;
import app.search.view.events.FinanceBlurCallback;
import app.activity.RightMouseClickListener;
import app.log.SearchLog;
import app.util.LogHelper;

import com.huawei.ohos.melnenix.search.kit.entity.CpConfig;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.JumpLink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FinanceServiceItemView extends SearchBaseItemView {
    private static final String TAG = "FinanceServiceItemView";
    /**
     * Cap on rows used by getSubFinanceItemLists whenever the device is not a tablet in landscape.
     */
    public static final int PHONE_MAX_NUM = 3;
    /**
     * Cap on a landscape tablet, where updateRecycler uses two columns, so four items fill two
     * full rows.
     */
    public static final int PAD_MAX_NUM = 4;
    /**
     * Set only by setup when the result carries finance info; while it is null, startMoreAbility
     * returns at once.
     */
    private FinanceInfo mFinanceInfo;
    private IndexableObject mIndexableObject;
    private String mQueryParam;
    /**
     * Source result, read for analytics fields and by every row bind; onBindViewHolder skips all
     * rows while it is null.
     */
    public SearchResultItem mFaAbilitySuggestion;
    private List<FinanceItem> mFinanceItems;
    private RecyclerView mFinanceRecycler;
    private FinanceAdapter mFinanceAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Group index of the card among the results; it is reported as "position" and handed to the
     * popup callback.
     */
    private int mCardPosition;

    /**
     * initView has to run in the constructor because bindData and updateRecycler use the recycler,
     * adapter and layout manager it creates; the cleared background and click listener leave the
     * rows to handle input.
     */
    public FinanceServiceItemView(Context context) {
        super(context);
        setBackground(null);
        setChildViewPadding(this);
        setOnClickListener(null);
        initView();
    }

    /**
     * When the truncated list is empty it returns without touching the adapter, so rows from an
     * earlier bind stay on screen.
     */
    private void bindData() {
        List<FinanceItem> financeItems = getSubFinanceItemLists();
        if (PcModeState.isListEmpty(financeItems)) {
            return;
        }

        mFinanceAdapter.items = financeItems;
        mFinanceAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the leading items into a new list, so the adapter never holds a subList view of
     * mFinanceItems. With five items, a phone gets the first three and a landscape tablet the
     * first four; with two items, either branch copies both.
     */
    private List<FinanceItem> getSubFinanceItemLists() {
        List<FinanceItem> list = new ArrayList<>(10);

        if (PcModeState.isListEmpty(mFinanceItems)) {
            return list;
        }

        // This is the same tablet-and-landscape test that sets two columns in updateRecycler, so
        // item count and column count change together.
        if (PcModeState.isTablet(getContext()) && PcModeState.isLandscape()) {
            list.addAll(mFinanceItems.size() > PAD_MAX_NUM ? mFinanceItems.subList(0, PAD_MAX_NUM) : mFinanceItems);
            return list;

        }

        list.addAll(mFinanceItems.size() > PHONE_MAX_NUM ? mFinanceItems.subList(0, PHONE_MAX_NUM) : mFinanceItems);

        return list;
    }

    /**
     * The grid starts with one span and updateRecycler adjusts it later; the spacing decoration is
     * the one MediaServiceItemView defines.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.search_media_content, this, true);

        mFinanceRecycler = findViewById(ViewIds.media_content_recycler);
        CommonUtil.setAccessibilityHelper(mFinanceRecycler);
        mGridLayoutManager = new GridLayoutManager(getContext(), 1);
        mFinanceRecycler.setLayoutManager(mGridLayoutManager);

        MediaServiceItemView.MediaSpacingItemDecoration decoration = new MediaServiceItemView.MediaSpacingItemDecoration(getContext());
        mFinanceRecycler.addItemDecoration(decoration);
        mFinanceAdapter = new FinanceAdapter(getContext());
        mFinanceRecycler.setAdapter(mFinanceAdapter);
    }

    /**
     * The first map, if not null, goes to HiViewReportUtil under event id 991710033. The second,
     * if not null or empty, goes through removeKeywordIfHidden and is then sent as analytics event
     * "10024".
     */
    private void reportFinanceMoreClickEvent(LinkedHashMap<String, String> preSearchHaMap, LinkedHashMap<String, String> additionalMap) {
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        if (additionalMap != null && !additionalMap.isEmpty()) {
            reporter.removeKeywordIfHidden(additionalMap);
            reporter.sendEvent(0, "10024", additionalMap);
        }
        if (preSearchHaMap != null) {
            HiViewReportUtil.reportEvent(991710033, preSearchHaMap);
        }
    }

    /**
     * Margins are 12dp at top and bottom and 7dp at each side, widened to 10dp in PC mode, and
     * they are only applied when the recycler has margin params. It ends with bindData so the item
     * count follows the column count: turning a tablet to landscape goes from three items in one
     * column to four items in two.
     */
    private void updateRecycler() {
        int screenColumn = 1;
        if (PcModeState.isTablet(getContext()) && PcModeState.isLandscape()) {
            screenColumn = 2;
        }
        mGridLayoutManager.setSpanCount(screenColumn);

        ViewGroup.LayoutParams lp = mFinanceRecycler.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) lp;
            recyclerParams.topMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
            recyclerParams.setMarginStart(UiUtil.getDimensionPixelSize(DimenRes.ui_7_dp));
            recyclerParams.setMarginEnd(UiUtil.getDimensionPixelSize(DimenRes.ui_7_dp));
            recyclerParams.bottomMargin = UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);

            if (PcModeState.pcMode) {
                recyclerParams.setMarginStart(UiUtil.getDimensionPixelSize(DimenRes.ui_10_dp));
                recyclerParams.setMarginEnd(UiUtil.getDimensionPixelSize(DimenRes.ui_10_dp));
            }

            recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFinanceRecycler.setLayoutParams(recyclerParams);
        }

        bindData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the update runs on a later pass of the message loop, after attachment has
        // finished.
        post(this::updateRecycler);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation may have changed, so columns, margins and truncation are all worked out
        // again.
        post(this::updateRecycler);
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        // In PC mode hover events are refused here; hover feedback comes instead from the
        // HoverAlphaListener set on each row in onBindViewHolder.
        if (PcModeState.pcMode) {
            return false;
        }
        return super.onHoverEvent(ev);
    }

    @Override
    public void setup(String queryStr, BaseSearchItem data) {
        super.setup(queryStr, data);
        if (data instanceof SearchResultItem) {
            mFaAbilitySuggestion = (SearchResultItem) data;
            mCardPosition = mFaAbilitySuggestion.groupIndex;
            mIndexableObject = mFaAbilitySuggestion.indexableObject;
            mQueryParam = mFaAbilitySuggestion.queryWord;
            if (mIndexableObject == null || mIndexableObject.getFinanceInfo() == null) {
                return;
            }

            mFinanceInfo = mIndexableObject.getFinanceInfo();
            mFinanceItems = mFinanceInfo.getFinanceItems();
            bindData();
        }
    }

    /**
     * Only the first jump link of the provider config is used, and the method returns without a
     * report at each missing piece. Two maps are built: additionalEventMap and preSearchJumpInfo.
     */
    public void startMoreAbility() {
        SearchLog.info(TAG, "startMoreAbility");
        if (mFinanceInfo == null) {
            return;
        }

        CpConfig cpConfig = mFinanceInfo.getNewFinanceConfig();
        if (cpConfig == null) {
            return;
        }

        List<JumpLink> jumpLinks = cpConfig.getJumpLinks();
        if (PcModeState.isListEmpty(jumpLinks)) {
            return;
        }

        JumpLink jumpLink = jumpLinks.get(0);
        if (jumpLink == null) {
            return;
        }

        LinkedHashMap<String, String> additionalEventMap = new LinkedHashMap<>(16);
        additionalEventMap.put("cpName", mFinanceInfo.getCpDisplayName());
        additionalEventMap.put("position", String.valueOf(mCardPosition));
        additionalEventMap.put("mode", PcModeUtil.getModeName());
        additionalEventMap.put("keyWord", mQueryParam);

        String cpDisplayName = mFinanceInfo.getCpDisplayName();
        LinkedHashMap<String, String> preSearchJumpInfo = new LinkedHashMap<>(16);
        LogHelper.putEntries(preSearchJumpInfo, "session_id", HiAnalyticsReporter.sessionId, "mode");
        preSearchJumpInfo.put("search_type", String.valueOf(mFaAbilitySuggestion.sourceType));
        preSearchJumpInfo.put("column_name", LaunchOptionsHelper.getColumnName(30));
        preSearchJumpInfo.put("position", String.valueOf(mCardPosition));
        preSearchJumpInfo.put("keyWord", mFaAbilitySuggestion.queryWord);
        // An empty provider display name is reported as "NA".
        if (!TextUtils.isEmpty(cpDisplayName)) {
            preSearchJumpInfo.put("cpName", cpDisplayName);
        } else {
            preSearchJumpInfo.put("cpName", "NA");
        }
        String deepLinkUrl = jumpLink.getDeepLinkUrl();
        // A non-empty deep link gets a fixed query string appended before it and the query are
        // passed to getUrlEncodeParam; an empty link is passed through unchanged.
        String urlEncodeParam = FinanceServiceView.getUrlEncodeParam(!TextUtils.isEmpty(deepLinkUrl)
                ? LogHelper.concat(deepLinkUrl, "info=dzh_browser_url&goto=0&screen=387&searchType=0&searchKey=s%")
                : deepLinkUrl, mQueryParam);
        // "type" is 1 with the encoded URL for a deep link, 0 with the package|module|service
        // triple for an ability, and NA otherwise; "itemorder" is always NA.
        if (PcModeUtil.isDeepLinkUnhandled(CommonUtil.getProviderContext(), urlEncodeParam)) {
            preSearchJumpInfo.put("type", "1");
            preSearchJumpInfo.put("info", urlEncodeParam);
        } else if (PcModeUtil.isLinkValid(jumpLink)) {
            preSearchJumpInfo.put("type", "0");
            preSearchJumpInfo.put("info", jumpLink.getPackageName() + "|" + jumpLink.getModuleName() + "|" + jumpLink.getServiceName());
        } else {
            preSearchJumpInfo.put("type", "NA");
            preSearchJumpInfo.put("info", "NA");
        }
        preSearchJumpInfo.put("itemorder", "NA");

        // The launch decision checks the raw deep link against this view's context, while the
        // report above checked the encoded URL against the provider context, so the two results
        // can differ. A deep link is tried before an ability; if neither applies, nothing is
        // reported or launched.
        if (PcModeUtil.isDeepLinkUnhandled(getContext(), jumpLink.getDeepLinkUrl())) {
            SearchLog.info(TAG, "startActivityByDeepLinkHa");
            additionalEventMap.put("type", "1");
            additionalEventMap.put("content", jumpLink.getDeepLinkUrl());
            reportFinanceMoreClickEvent(additionalEventMap, preSearchJumpInfo);
            PcModeUtil.jumpToDeepLink(getContext(), jumpLink);
            return;
        }

        if (PcModeUtil.isLinkValid(jumpLink)) {
            SearchLog.info(TAG, "startAbilityByFa");
            additionalEventMap.put("type", "0");
            // The content field records the ability target as a map of package, module and ability
            // names, stored as its toString form.
            LinkedHashMap<String, String> jumpMap = new LinkedHashMap<>(16);
            // 包名
            jumpMap.put("package_name", jumpLink.getPackageName());
            // 模块名
            jumpMap.put("module_name", jumpLink.getModuleName());
            // Ability类名
            jumpMap.put("ability_name", jumpLink.getServiceName());
            additionalEventMap.put("content", jumpMap.toString());
            reportFinanceMoreClickEvent(additionalEventMap, preSearchJumpInfo);
            FinanceServiceView.startAbility(getContext(), jumpLink);
        }
    }

    /**
     * An inner class, so it reads the enclosing card's mIndexableObject and mCardPosition; a
     * right-click on any row sends the card position, not the row index.
     */
    public class FinanceViewHolder extends RecyclerView.ViewHolder implements RightMouseClickListener {
        public final FinanceServiceItemView outer = FinanceServiceItemView.this;

        public FinanceServiceView financeView;
        public LinearLayout contentLayout;
        public LinearLayout parentLayout;
        public static final int defaultType = 0;

        public FinanceViewHolder(@NonNull View itemView) {
            super(itemView);
            financeView = (FinanceServiceView) itemView;
            contentLayout = itemView.findViewById(ViewIds.finance_content);
            parentLayout = itemView.findViewById(ViewIds.finance_parent);
        }

        @Override
        public void onRightMouseClick() {
            showActionPopup(mCardPosition);
        }

        /**
         * Returns false when menus are off, a popup is already showing, there is no current
         * activity, there is no indexable object, or any of the three reserved fields is empty.
         * Otherwise it returns true and starts a screenshot capture whose FinanceBlurCallback gets
         * this holder, the object, the activity and the card position.
         */
        public final boolean showActionPopup(int cardPosition) {
            if (!PopUtils.isEnableMenu()) {
                return false;
            }
            if (PopUtils.isShow()) {
                return false;
            }
            Activity activity = PcModeState.getCurrentActivity();
            if (activity == null) {
                return false;
            }

            if (mIndexableObject == null) {
                return false;
            }

            if (TextUtils.isEmpty(mIndexableObject.getReserved1()) || TextUtils.isEmpty(mIndexableObject.getReserved2())
                    || TextUtils.isEmpty(mIndexableObject.getReserved3())) {
                return false;
            }

            IndexableObject object = mIndexableObject;

            if (object == null || parentLayout == null || contentLayout == null) {
                return true;
            }

            LaunchOptionsHelper.captureScreenshot(activity, 8,
                    new FinanceBlurCallback(this, object, activity, cardPosition));

            return true;
        }
    }

    /**
     * items is set directly by bindData, and a null list counts as zero rows.
     */
    public class FinanceAdapter extends RecyclerView.Adapter {
        public List<FinanceItem> items;
        public Context context;

        public FinanceAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createViewHolder();
        }

        @NonNull
        public FinanceViewHolder createViewHolder() {
            return new FinanceViewHolder(new FinanceServiceView(context));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FinanceViewHolder financeViewHolder = (FinanceViewHolder) holder;
            // Guards against positions that are out of range for the current items list.
            if (PcModeState.isListEmpty(items) || position < 0 || position >= items.size()) {
                return;
            }

            if (mFaAbilitySuggestion == null) {
                return;
            }

            FinanceItem item = items.get(position);
            SearchResultItem suggestion = mFaAbilitySuggestion;
            if (item != null && financeViewHolder.financeView != null) {
                // Exposure is reported each time a row is bound, including after every
                // notifyDataSetChanged, with the card's group index and the row position.
                HiViewReportUtil.reportFinanceExposure(mFinanceInfo, suggestion.groupIndex, position);
                financeViewHolder.financeView.bindData(mFinanceInfo, item, suggestion, position);
                financeViewHolder.financeView.setHapticFeedbackEnabled(false);
                if (PopUtils.isEnableMenu()) {
                    // The long-click listener is only attached when PopUtils reports menus
                    // enabled, the same check showActionPopup makes before it opens anything.
                    financeViewHolder.financeView.setOnLongClickListener(new FinanceLongClickListener(financeViewHolder, suggestion));
                }
                LaunchOptionsHelper.setRightMouseHandler(financeViewHolder.financeView, financeViewHolder);
            }

            // This pairs with onHoverEvent: in PC mode the card refuses hover and each row fades
            // through its own listener.
            if (PcModeState.pcMode) {
                View financeView = financeViewHolder.financeView;
                if (financeView != null) {
                    financeView.setOnHoverListener(new HoverAlphaListener(financeView));
                }
            }
        }
    }
}
