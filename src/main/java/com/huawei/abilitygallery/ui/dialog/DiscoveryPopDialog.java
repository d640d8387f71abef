/*
 * Long-press popup for a service card with two rows: one opens the form manager for the card and
 * one opens its service details page. The constructors read the card details, column, position,
 * page name and entry types from a Bundle. initComponent then builds the rows through setItemView,
 * gives each row the widest row's width, and on the services discovery page posts a long-click
 * event that destroy later answers with a closing event. Choosing a row first closes the popup,
 * then either shows a FormManagerLayer for the card or starts ServiceDetailsActivity and sends an
 * exposure report on a pool thread.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.LogHelper;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ItemRecord;
import ability.myadded.FormManagerLayer;

import ability.resource.DrawableIds;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerConfig;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickFaCardEvent;
import com.huawei.abilitygallery.ui.ServiceDetailsActivity;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Pop dialog with form manager and service details entries
 *
 */
public class DiscoveryPopDialog extends CustomPopView {
    private static final String TAG = "DiscoveryPopDialog";

    /**
     * Number of rows built by initComponent and returned by itemCount; rows are addressed by the
     * two index constants below.
     */
    private static final int ITEM_COUNT = 2;

    public static final int GOTO_FORM_MANAGER_INDEX = 0;

    public static final int GOTO_SERVICE_DETAILS_INDEX = 1;

    /**
     * Card details from the bundle; when null the service details row is hidden and the form
     * manager row only closes the popup.
     */
    public FaDetails mFaDetails;

    /**
     * Zero-based card position from key_position, 0 when absent; reports send it one-based.
     */
    public int mPosition;

    public int viewType = 0;

    private String mPageName;

    private String mColumn;

    private String mColumnType;

    /**
     * Read from the same key as mPosition but -1 when absent; passed to the form manager as
     * form_index.
     */
    private int mFaPosition;

    private int mEnterBaliType;

    private int mEnterBaliSourceType;

    private Bundle mBundle;

    private ArrayList<PopItemView> mPopItemViewArrayList = new ArrayList<PopItemView>();

    /**
     * Set only by the five-argument constructor; with the four-argument one it is null when handed
     * to the form manager config.
     */
    private ViewGroup mMainView;

    /**
     * The card view; its measured width becomes the form manager's default card size.
     */
    private ViewGroup mSourceView;

    public final Context mContext;

    /**
     * discovery pop dialog constructor
     *
     * @param context the context
     * @param data    the anchor view
     * @param dataBubble the card view
     * @param bundle bundle
     */
    public DiscoveryPopDialog(Context context, View data, ViewGroup dataBubble, Bundle bundle) {
        super(context, data, dataBubble, bundle);
        FaLog.info(TAG, "init discovery dialog");
        mContext = context;
        mBundle = bundle;
        mSourceView = dataBubble;
        getBundleContent();
    }

    public DiscoveryPopDialog(Context context, View data, ViewGroup dataBubble, Bundle bundle, ViewGroup mainView) {
        super(context, data, dataBubble, bundle);
        FaLog.info(TAG, "init discovery dialog");
        mContext = context;
        mBundle = bundle;
        mMainView = mainView;
        mSourceView = dataBubble;
        getBundleContent();
    }

    /**
     * With a null bundle every field keeps its default, so mPageName is null, no long-click events
     * are posted and the service details row is hidden.
     */
    private void getBundleContent() {
        if (mBundle == null) {
            FaLog.error(TAG, "mBundle is null");
            return;
        }

        mFaDetails = (FaDetails) mBundle.getParcelable("key_faDetail");
        mColumn = mBundle.getString("key_column");
        mPosition = mBundle.getInt("key_position");
        mPageName = mBundle.getString("key_pagename");
        mColumnType = mBundle.getString("ColumnType");
        mFaPosition = mBundle.getInt("key_position", -1);
        viewType = mBundle.getInt("viewType", 0);
        mEnterBaliType = mBundle.getInt("enter_bali_type", 0);
        mEnterBaliSourceType = mBundle.getInt("enter_bali_source_type", 0);
    }

    /**
     * Runs on the priority thread pool. One ItemRecord builder fills both the exposure record sent
     * through onCardLoad and the analytics map, so position is one-based (card 0 reports "1") and
     * form_type holds "2", the one-based index of the service details row.
     */
    private void reportServiceDetailsExpose(final FaDetails faDetails) {
        FaLog.info(TAG, "reportServiceDetailsExpose");
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                ItemRecord.Builder recordBuilder = new ItemRecord.Builder();
                IHiViewReport reporter = ReportStrategyFactory.getHiViewReport();
                // build exposure
                recordBuilder.itemId = mPageName;
                recordBuilder.extra = AbTestUtils.getAbInfo();
                recordBuilder.url = String.valueOf(GOTO_SERVICE_DETAILS_INDEX + 1);
                recordBuilder.name = mColumn;
                recordBuilder.type = String.valueOf(mPosition + 1);
                recordBuilder.subtitle = ReportUtil.resolveDisplayDescription(mContext, mFaDetails);
                recordBuilder.title = sessionId;
                recordBuilder.displayName = TextUtils.isEmpty(mFaDetails.getContentId())
                        ? "NA" : mFaDetails.getContentId();
                recordBuilder.sortIndex = 991680064;
                recordBuilder.source = faDetails.getDataSource();
                reporter.onCardLoad(new ItemRecord(recordBuilder), faDetails);
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                // Once the exposure record is sent, the analytics event is dropped if the details
                // are null or any of package, module, ability name or form type is empty.
                if (faDetails == null) {
                    FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportServiceDetails faDetails null");
                    return;
                }
                String packageName = faDetails.getPackageName();
                String abilityName = faDetails.getAbilityName();
                String moduleName = faDetails.getModuleName();
                String formType = String.valueOf(faDetails.getFormType());
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                        || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType)) {
                    return;
                }
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportServiceDetails report");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", recordBuilder.title);
                map.put("page_name", recordBuilder.itemId);
                map.put("column_name", recordBuilder.name);
                map.put("form_description", recordBuilder.subtitle);
                map.put("package_name", packageName);
                map.put("module_name", moduleName);
                map.put("ability_name", abilityName);
                map.put("title", faDetails.getFaLabel());
                map.put("ab_info", recordBuilder.extra);
                map.put("position", recordBuilder.type);
                map.put("form_type", recordBuilder.url);
                // flag is "1" when the card does not need a receipt and "0" otherwise.
                map.put("flag", String.valueOf(!faDetails.isNeedReceipt() ? 1 : 0));
                map.put("version_code", String.valueOf(faDetails.getVersionCode()));
                String contentId = recordBuilder.displayName;
                LogHelper.logAppended(LogHelper.putPairs(map, "contentid",
                        TextUtils.isEmpty(contentId) ? "NA" : contentId, "data_source", recordBuilder.source),
                        "reportServiceDetails mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, 991680064, map);
            }
        });
    }

    /**
     * Hides the service details row and removes the divider of the form manager row, which is then
     * the last visible row. In initComponent this runs for row 1 before row 1 joins the list, so
     * the list holds only row 0 and index 0 is that row.
     */
    private void setServiceDetailsGone(PopItemView popItemView) {
        popItemView.setVisibility(View.GONE);
        if (mPopItemViewArrayList.size() <= 0) {
            FaLog.error(TAG, "popItemViewArrayList size is invalid");
            return;
        }
        mPopItemViewArrayList.get(GOTO_FORM_MANAGER_INDEX).setHasLine(false);
    }

    /**
     * Builds the form manager bundle from the stored card fields; with null details nothing opens,
     * although the popup is already closed by the click handler.
     */
    private void startFormManagerContainer() {
        Bundle bundle = new Bundle();
        if (null == mFaDetails) {
            FaLog.error(TAG, "curFaDetails is null");
            return;
        }
        bundle.putParcelable("form_manager_fa_details", mFaDetails);
        bundle.putString("form_manager_type", "1");
        bundle.putString("background_type", "0");
        bundle.putInt("form_manager_card_size_default", mSourceView.getMeasuredWidth());

        bundle.putString("source", mColumn);
        bundle.putInt("form_index", mFaPosition);
        bundle.putString("page_name", "services discovery");
        bundle.putString("column_name", mColumn);
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        // Columns of type PRODUCTTAG give enter_calendar_type 1; any other type, a missing one
        // included, gives 2.
        if ("PRODUCTTAG".equals(mColumnType)) {
            bundle.putInt("enter_calendar_type", 1);
        } else {
            bundle.putInt("enter_calendar_type", 2);
        }

        // Entry type and entry source are forwarded only when the entry type is 1.
        if (mEnterBaliType == 1) {
            bundle.putInt("enter_bali_type", mEnterBaliType);
            bundle.putInt("enter_bali_source_type", mEnterBaliSourceType);
        }

        final FormManagerLayer formManagerLayer = new FormManagerLayer(mContext);
        formManagerLayer.config = FormManagerConfig.build()
                .setBundle(bundle)
                .setCardView(mSourceView)
                .setMainView(mMainView)
                .setColumnName(1)
                .setBelowDiscovery(false)
                .create();

        formManagerLayer.show(null);
    }

    /**
     * On the services discovery page, posts LongClickFaCardEvent(false) to match the true event
     * sent by initComponent, then removes the popup through the parent class.
     */
    @Override
    public void destroy() {
        FaLog.info(TAG, "destroy");
        if ("services discovery".equals(mPageName)) {
            LongClickFaCardEvent event = new LongClickFaCardEvent(false);
            EventBus.getDefault().post(event);
        }
        super.destroy();
    }

    /**
     * Counts the rows actually built, so it is 0 before initComponent, while itemCount always
     * returns 2.
     */
    @Override
    public int getItemCount() {
        if (mPopItemViewArrayList == null) {
            return 0;
        }
        return mPopItemViewArrayList.size();
    }

    /**
     * Widest row by getItemWidth, e.g. rows of 120 and 180 px give 180; returns 0 for an empty
     * list or when any entry is null.
     */
    @Override
    public int getMaxItemWidth() {
        if ((mPopItemViewArrayList == null) || mPopItemViewArrayList.isEmpty()) {
            FaLog.error(TAG, "popItemViewArrayList is invalid");
            return 0;
        }
        int maxWidth = 0;
        for (PopItemView popItemView : mPopItemViewArrayList) {
            if (popItemView == null) {
                FaLog.error(TAG, "popItemView is invalid");
                return 0;
            }
            int itemWidth = popItemView.getItemWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    @Override
    public void initComponent() {
        if (getContentView() == null) {
            return;
        }
        LinearLayout popWrapper = getContentView().findViewById(ViewIds.pop_dl_wrapper);
        // The last row is built without a divider line.
        for (int i = 0; i < itemCount(); i++) {
            final PopItemView popItemView = new PopItemView(mContext);
            if (i == (itemCount() - 1)) {
                popItemView.setHasLine(false);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Row content is set before the row joins the list, which setServiceDetailsGone
            // depends on.
            setItemView(popItemView, i);
            popItemView.setLayoutParams(params);
            popWrapper.addView(popItemView);
            mPopItemViewArrayList.add(popItemView);
        }

        // Every row gets the widest row's width as its text width so the rows line up.
        for (PopItemView view : mPopItemViewArrayList) {
            int width = getMaxItemWidth();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setTextWidth(width);
        }
        // Tells EventBus subscribers that the card's long-press popup is open; destroy posts the
        // closing event.
        if ("services discovery".equals(mPageName)) {
            LongClickFaCardEvent event = new LongClickFaCardEvent(true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Fills a row by index: 0 opens the form manager and 1 opens service details; any other index
     * leaves the row empty.
     */
    public void setItemView(PopItemView popItemView, int position) {
        switch (position) {
            case GOTO_FORM_MANAGER_INDEX:
                popItemView.setText(
                        getResources().getString(StringResources.discover_view_enter_form_manager));
                TalkBackUtil.handleAccessibilityHoverEvent(mContext, popItemView);
                popItemView.setContentDescription(
                        getResources().getString(StringResources.discover_view_enter_form_manager));
                popItemView.setItemIcon(DrawableIds.ic_enter_morecard);
                popItemView.setClickListener((view) -> {
                    FaLog.info(TAG, "open fa ability");
                    // close pop
                    this.destroy();
                    // Runs after destroy, so the popup and its background are already gone from
                    // the decor view when the form manager layer appears.
                    startFormManagerContainer();
                });
                break;
            case GOTO_SERVICE_DETAILS_INDEX:
                // The details row is shown only for non-null details whose app type is
                // OHOS_SERVICE; otherwise it is hidden and row 0 loses its divider.
                if (mFaDetails == null) {
                    FaLog.error(TAG, "service details faDetails is null");
                    setServiceDetailsGone(popItemView);
                    break;
                }
                if (!TextUtils.equals("OHOS_SERVICE", mFaDetails.getAppType())) {
                    FaLog.error(TAG, "service details faDetails faDetails.getAppType() != OHOS_SERVICE");
                    setServiceDetailsGone(popItemView);
                    break;
                }
                popItemView.setText(
                        getResources().getString(StringResources.fa_pop_service_details));
                TalkBackUtil.handleAccessibilityHoverEvent(mContext, popItemView);
                popItemView.setContentDescription(
                        getResources().getString(StringResources.fa_pop_service_details));
                popItemView.setItemIcon(DrawableIds.ic_public_notes);
                popItemView.setClickListener((view) -> {
                    FaLog.info(TAG, "go to service details");
                    // close pop
                    this.destroy();
                    Intent intent = new Intent(mContext, ServiceDetailsActivity.class);
                    FaDetails details = mFaDetails;
                    // The details are attached only when the instance is Serializable; otherwise
                    // the activity starts without them.
                    if (details instanceof Serializable) {
                        intent.putExtra("key_faDetail", (Serializable) details);
                    }
                    ActivityCollector.startActivity(mContext, intent);
                    // Reported after the activity is started; the report itself runs on a pool
                    // thread.
                    reportServiceDetailsExpose(mFaDetails);
                });
                break;
            default:
                break;
        }
    }

    /**
     * Fixed row count used while building the rows in initComponent.
     */
    public int itemCount() {
        return ITEM_COUNT;
    }
}
