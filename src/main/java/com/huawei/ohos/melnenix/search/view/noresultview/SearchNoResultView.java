/*
 * Shows the no-local-result message, an image and a grid of recommended ability cards, and handles
 * what users do with those cards. refreshUi sets the query, search type, column count and adapter
 * contents. The adapter calls back into this view through CardClickListener. A click launches the
 * ability, a long press captures a screenshot before opening a popup menu through showCardPopMenu,
 * and a tap on the description opens a mode switch or the ability gallery. Card exposure is
 * reported on detach, on focus loss, on scrolling out of view and on rotation.
 * setNewOrientationAdapter works only after refreshUi has created the adapter and layout manager.
 */
package com.huawei.ohos.melnenix.search.view.noresultview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.LayoutIds;
import app.pc.core.ResourceIds;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.log.SearchLog;
import app.search.model.SearchResultItem;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.ServiceSwitchModeManager;
import app.melnenix.util.TouchDelegateHelper;
import app.melnenix.util.TouchDelegateSetupTask;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import view.search.noresult.listeners.BlurFinishedCallback;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 无搜索结果推荐View
 */
public class SearchNoResultView extends NestedScrollView implements
        NoResultRecommendFaAdapter.CardClickListener,
        ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = "SearchNoResultView";

    private TextView textView;

    private TextView noResultTitle;

    private RecyclerView mNoResultRecyclerView;

    private NoResultRecommendFaAdapter noResultRecommendFaAdapter;

    private GridLayoutManager mGridLayoutManager;

    /**
     * The column count comes from getDisplayColumnCount and is recomputed in both refreshUi and
     * setNewOrientationAdapter.
     */
    private int mSpanCount;

    private ImageView image;

    private Context mContext;

    /**
     * This field and mQuery hold the values from the last refreshUi. They are reused by the
     * exposure, click and long-press reports and by the popup bundle.
     */
    private int mSearchType;

    private String mQuery;

    public SearchNoResultView(Context context) {
        this(context, null);
    }

    public SearchNoResultView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchNoResultView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // updateViewMarginTop casts the image and title layout params to
        // LinearLayout.LayoutParams, so the inflated layout must place both inside a LinearLayout.
        inflate(getContext(), LayoutIds.search_no_result, this);
        textView = findViewById(ViewIds.text);
        noResultTitle = findViewById(ViewIds.no_result_title);
        mNoResultRecyclerView = findViewById(ViewIds.no_result_recyclerview);
        image = findViewById(ViewIds.image);

        updateViewMarginTop();
        initListener();
    }

    private void initListener() {
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * 更新顶部控件的margin
     */
    private void updateViewMarginTop() {
        Configuration configuration = mContext.getResources().getConfiguration();
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) noResultTitle.getLayoutParams();

        // Landscape uses the ui_24_dp and ui_42_dp resources. Any other orientation uses ui_36_dp
        // and ui_54_dp. The params are changed in place.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageLayoutParams.topMargin = UiUtil.getDimensionPixelSize(mContext, DimenRes.ui_24_dp);
            textLayoutParams.topMargin = UiUtil.getDimensionPixelSize(mContext, DimenRes.ui_42_dp);
        } else {
            imageLayoutParams.topMargin = UiUtil.getDimensionPixelSize(mContext, DimenRes.ui_36_dp);
            textLayoutParams.topMargin = UiUtil.getDimensionPixelSize(mContext, DimenRes.ui_54_dp);
        }
    }

    /**
     * 刷新界面
     *
     * @param indexableObjectList 结果列表
     * @param searchType 搜索来源
     * @param queryWord 搜索词
     */
    public void refreshUi(List<IndexableObject> indexableObjectList, int searchType, String queryWord) {
        Resources resources = getResources();
        if (resources == null) {
            SearchLog.error(TAG, "showNoResultViews resources");
            return;
        }

        // Each refresh scrolls back to the top.
        scrollTo(0, 0);
        mSearchType = searchType;
        mQuery = queryWord;
        mSpanCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        // Each refresh creates a new layout manager with the current column count.
        // setNewOrientationAdapter later changes the span count on this same instance.
        mGridLayoutManager = new GridLayoutManager(getContext(), mSpanCount);

        mNoResultRecyclerView.setLayoutManager(mGridLayoutManager);

        // 为了不在卡片不存在时，显示noResultTitle
        if ((indexableObjectList == null) || (indexableObjectList.size() == 0)) {
            noResultTitle.setVisibility(View.GONE);
        } else {
            noResultTitle.setVisibility(View.VISIBLE);
        }

        // The first call creates the adapter with the given list. Later calls replace its items in
        // place, and a null list just clears them, so the positions passed back in listener
        // callbacks index the latest list.
        if (noResultRecommendFaAdapter == null) {
            noResultRecommendFaAdapter =
                    new NoResultRecommendFaAdapter(getContext(), indexableObjectList, searchType, mQuery, this);
        } else {
            noResultRecommendFaAdapter.items.clear();
            if (indexableObjectList != null) {
                noResultRecommendFaAdapter.items.addAll(indexableObjectList);
            }
            noResultRecommendFaAdapter.notifyDataSetChanged();
        }

        mNoResultRecyclerView.setAdapter(noResultRecommendFaAdapter);

        final String message = resources.getString(StringResources.no_local_result);
        textView.setText(message);

        // PC mode also swaps the message colour and the no-result image.
        if (PcModeState.pcMode) {
            textView.setTextColor(ContextCompat.getColor(getContext(), ResourceIds.pc_color_default_search));
        }

        final int imageId = PcModeState.pcMode ? DrawableIds.ic_pc_vector_drawable_ic_noresult
                : DrawableIds.vector_drawable_ic_noresult;
        image.setImageDrawable(resources.getDrawable(imageId));
        // The same message is spoken for accessibility, so screen reader users hear the empty
        // result.
        announceForAccessibility(message);
    }

    /**
     * 上报卡片曝光埋点
     */
    public void reportExposeItem() {
        // A single card-level record with ability 90, position 0, and the query as its title. It
        // is sent on detach, on focus loss, on scrolling out of view and on rotation.
        SearchCardInfo searchCardInfo = new SearchCardInfo();
        searchCardInfo.setAppAbility(90);
        searchCardInfo.setSearchType(mSearchType);
        searchCardInfo.setPositionInListView(0);
        searchCardInfo.setTitle(mQuery);
        SearchViewExposeUtil.getInstance().reportCardExpose(searchCardInfo);
    }

    /**
     * 旋转屏幕，重新设置显示样式
     */
    public void setNewOrientationAdapter() {
        // Both are created only in refreshUi, so rotating before the first refresh just logs and
        // returns.
        if (mGridLayoutManager == null || noResultRecommendFaAdapter == null) {
            SearchLog.error(TAG, "onConfigurationChanged mAdapter or mGridLayoutManager is null");
            return;
        }

        updateViewMarginTop();
        // Exposure is reported before the span count changes, and the new item width takes effect
        // when the notify call rebinds the cards.
        reportExposeItem();
        mSpanCount = LaunchOptionsHelper.getDisplayColumnCount(getContext());
        mGridLayoutManager.setSpanCount(mSpanCount);
        int itemWidth = LaunchOptionsHelper.calcColumnWidth(mContext, mSpanCount,
                UiUtil.getDimensionPixelSize(DimenRes.fa_grid_card_margin_start),
                mContext.getResources().getDimensionPixelSize(DimenRes.fa_margin_between_items));
        noResultRecommendFaAdapter.itemWidth = itemWidth;
        noResultRecommendFaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reportExposeItem();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (!hasWindowFocus) {
            reportExposeItem();
        }
    }

    private void startAbility(IndexableObject indexableObject) {
        SearchLog.info(TAG, "onClick startAbility");
        if (indexableObject == null) {
            SearchLog.info(TAG, "onClick startAbility is null.");
            return;
        }
        // Launches directly when an app with reserved3 plus "ShellActivity" exists for reserved1.
        // Otherwise it sends the same request with INSTALL_ON_DEMAND set to true.
        if (PcModeState.isFaAppExist(mContext, indexableObject.getReserved1(), indexableObject.getReserved3() + "ShellActivity")) {
            SearchPaUtil.startAbility(mContext, indexableObject.getReserved1(), indexableObject.getReserved2(),
                    indexableObject.getReserved3(), null);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
            SearchPaUtil.startAbility(mContext, indexableObject.getReserved1(), indexableObject.getReserved2(),
                    indexableObject.getReserved3(), bundle);
        }
    }

    @Override
    public void cardViewClick(int position) {
        // 拉起FA
        if (noResultRecommendFaAdapter != null) {
            // The position from the card is looked up through the adapter, and startAbility
            // ignores a null item.
            startAbility(noResultRecommendFaAdapter.getItem(position));
        }
    }

    @Override
    public void cardViewLongClick(int position) {
        if (noResultRecommendFaAdapter != null) {
            showPopMenuDialog(noResultRecommendFaAdapter.getItem(position), position);
        }
    }

    @Override
    public void cardDescClick(int position) {
        // 打开FA Gallery
        if (noResultRecommendFaAdapter != null) {
            if (PcModeUtil.isBasicMode()) {
                ServiceSwitchModeManager modeManager = ServiceSwitchModeManager.Holder.INSTANCE;
                // The item is stored on the shared manager instance before startModeSwitch is
                // called with 0.
                modeManager.indexableObject = noResultRecommendFaAdapter.getItem(position);
                modeManager.startModeSwitch(mContext, 0);
            } else {
                LinkedHashMap<String, String> fieldsClick =
                        getCardBottomClick(noResultRecommendFaAdapter.getItem(position), position);
                HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                // A null item yields an empty map, so no event 10043 is sent, but the gallery is
                // still opened for that item.
                if (fieldsClick != null && !fieldsClick.isEmpty()) {
                    reporter.removeKeywordIfHidden(fieldsClick);
                    reporter.sendEvent(0, "10043", fieldsClick);
                }
                PcModeUtil.startAbilityGalleryFromFaItem(mContext, noResultRecommendFaAdapter.getItem(position));
            }
        }
    }

    @Override
    public void onScrollChanged() {
        // Each scroll callback that arrives while this view is hidden sends another exposure
        // report.
        if (!SearchViewExposeUtil.isViewVisible(this)) {
            reportExposeItem();
        }
    }

    private void showPopMenuDialog(IndexableObject resolveInfoItem, int position) {
        if (resolveInfoItem == null || mNoResultRecyclerView == null) {
            return;
        }

        // All three reserved values must be non-empty before any screenshot or menu work starts.
        if (TextUtils.isEmpty(resolveInfoItem.getReserved1()) || TextUtils.isEmpty(resolveInfoItem.getReserved2()) || TextUtils
                .isEmpty(resolveInfoItem.getReserved3())) {
            SearchLog.error(TAG, "packageName or abilityName or moduleName is null.");
            return;
        }

        Activity activity = PcModeState.getCurrentActivity();
        if (PcModeState.getCurrentActivity() == null) {
            return;
        }
        // The lookup returns null when the position is not currently laid out, and then only an
        // error is logged.
        RecyclerView.ViewHolder viewHolder = mNoResultRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof NoResultRecommendFaAdapter.FacardViewHolder) {
            final NoResultRecommendFaAdapter.FacardViewHolder facardViewHolder = (NoResultRecommendFaAdapter.FacardViewHolder) viewHolder;
            // The screenshot is captured with 8, and the callback receives this view, the item,
            // the holder and the position.
            LaunchOptionsHelper.captureScreenshot(activity, 8,
                    new BlurFinishedCallback(this, resolveInfoItem, facardViewHolder, position));
        } else {
            SearchLog.error(TAG, "viewHolder invalid");
        }
    }

    /**
     * popMenu弹出窗显示
     *
     * @param cardViewHolder facard view holder
     * @param indexableObject 索引对象
     * @param position 索引对象在列表中的位置
     * @param hiddenItem 是否隐藏菜单项
     */
    public void showCardPopMenu(final NoResultRecommendFaAdapter.FacardViewHolder cardViewHolder, IndexableObject indexableObject,
            final int position, final boolean hiddenItem) {
        // The card is tagged with the item being shown in the menu.
        SearchAbilityCardView cardView = cardViewHolder.cardView;
        // cache the current indexable object on the card
        cardView.setTag(indexableObject);
        // The card's first child is detached from the card and handed to FaPopDialog together with
        // the card.
        View viewChild = cardView.getChildAt(0);

        cardView.removeView(viewChild);
        final Bundle bundle = new Bundle();
        int installFlag = SearchPaUtil.isHapInstalled(indexableObject.getReserved1(), indexableObject.getReserved2());
        // The item counts as installed only when isHapInstalled returns exactly 1.
        int installed = (installFlag == 1) ? 1 : 0;
        boolean isSimpleMode = UiUtil.isSimpleMode(mContext);
        SearchLog.info(TAG, "installHapCode=" + installFlag + ",isSimpleMode=" + isSimpleMode);
        final String formName = indexableObject.getFormName();
        // For example, a non-empty formName with installFlag 1, isSimpleMode false and hiddenItem
        // true gives false for the first menu flag and true for the add-to-desktop flag.
        boolean isAddDesktop = !TextUtils.isEmpty(formName) && (installed != 0) && !isSimpleMode;
        ArrayList<Integer> menuList = PopUtils
                .buildMenuTypes(!hiddenItem && !TextUtils.isEmpty(formName), isAddDesktop);
        bundle.putIntegerArrayList("itemMenu", menuList);
        bundle.putSerializable("index_object_data", indexableObject);
        // 标记从FA进入popmenu
        bundle.putBoolean("servicePa", false);
        bundle.putString("position", String.valueOf(position));
        bundle.putString("search_type", String.valueOf(mSearchType));

        // 弹出菜单
        FaPopDialog faPopDialog =
                new FaPopDialog(mContext, viewChild, cardView, bundle, position);
        faPopDialog.setQueryWord(mQuery);
        // Uses the layout held by PopUtils when one is present, and null otherwise.
        faPopDialog.show(PopUtils.getLayout().isPresent() ? PopUtils.getLayout().get() : null);
        TouchDelegateHelper helper = TouchDelegateHelper.InstanceHolder.INSTANCE;
        Context context = mContext;
        // The anchor reference and the touch delegate task are set only when the card had a child.
        // Posting the task makes it run after the current message on the card's queue.
        if (viewChild != null) {
            PopUtils.anchorViewRef = new WeakReference<>(cardView);
            cardView.post(new TouchDelegateSetupTask(helper, viewChild, cardView, cardView, context));
        }

        // The long press is reported after the menu is shown, using the same item and position.
        reportMenuLongClick(indexableObject, position);
    }

    /**
     * 上报长按事件相关埋点
     *
     * @param indexableObject indexableObject
     * @param position 位置
     */
    private void reportMenuLongClick(final IndexableObject indexableObject, final int position) {
        // 上报长按事件HiViewID
        HiViewReportUtil.reportIndexableObject(indexableObject, "0");

        // 上报长按事件HiAnalytics
        final SearchResultItem popMenuResultItem = new SearchResultItem(indexableObject);
        // The source type and query come from the last refreshUi, and the item is reported with
        // kind 90.
        popMenuResultItem.sourceType = mSearchType;
        popMenuResultItem.queryWord = mQuery;
        HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchExpose(indexableObject, "0",
                position, popMenuResultItem, 90);
    }

    /**
     * 获取卡片brief的点击埋点事件数据
     *
     * @param indexableObject 搜索结果实体类
     * @param position item 位置
     * @return 埋点数据
     */
    private LinkedHashMap<String, String> getCardBottomClick(IndexableObject indexableObject,
            int position) {
        // A null item returns this empty map, which cardDescClick treats as nothing to report.
        LinkedHashMap<String, String> resultParams = new LinkedHashMap<>(16);
        if (indexableObject == null) {
            return resultParams;
        }

        int searchType = mSearchType;
        String query = mQuery;
        LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
        params.put("session_id", HiAnalyticsReporter.sessionId);
        params.put("mode", PcModeUtil.getModeName());
        params.put("column_name", LaunchOptionsHelper.getColumnName(90));
        params.put("search_type", String.valueOf(searchType));
        // The position field is always "0". The item's own position only reaches
        // getIndexableField.
        params.put("position", String.valueOf(0));
        params.put("source", "1");
        params.put("title", LaunchOptionsHelper.getIndexableField(indexableObject, 0, position));
        params.put("package_name", LaunchOptionsHelper.getIndexableField(indexableObject, 1, position));
        params.put("module_name", LaunchOptionsHelper.getIndexableField(indexableObject, 2, position));
        params.put("ability_name", LaunchOptionsHelper.getIndexableField(indexableObject, 3, position));
        params.put("version_code", LaunchOptionsHelper.getIndexableField(indexableObject, 4, position));
        params.put("form_name", LaunchOptionsHelper.getIndexableField(indexableObject, 5, position));
        params.put("form_description", LaunchOptionsHelper.getIndexableField(indexableObject, 6, position));
        params.put("itemorder", LaunchOptionsHelper.getIndexableField(indexableObject, 9, position));
        params.put("type", LaunchOptionsHelper.getIndexableField(indexableObject, 7, position));
        params.put("form_dimension", LaunchOptionsHelper.getIndexableField(indexableObject, 8, position));
        params.put("keyWord", query);
        String contentId = indexableObject.getContentId();
        // An empty or null content id is reported as "NA".
        if (!TextUtils.isEmpty(contentId)) {
            params.put("contentid", contentId);
        } else {
            params.put("contentid", "NA");
        }
        return params;
    }
}
