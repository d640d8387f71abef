/*
 * Builds the long-press menu for a recommended card, with up to two entries: "not interested" and
 * a toggle that shows or hides the card's form content. itemCount must run first because it
 * resolves mItemViewFaDetails, which setItemView and the click handlers read; when viewType is
 * neither 0 nor 2, childViewInfo must already be set. A "not interested" click sends analytics on
 * a background thread and runs a dislike action, whose callback either reports that there are no
 * more suggestions or requests a replacement view. The toggle posts a QuickFaCardEvent on the
 * default EventBus, and either click then destroys the dialog.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;
import ability.form.callback.ResultCallback;
import ability.resource.DrawableIds;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.dialog.CustomPopView;
import com.huawei.abilitygallery.ui.dialog.DiscoveryPopDialog;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenModeUtil;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.action.DislikeAction;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.Event;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class XiaoyiPopDialog extends DiscoveryPopDialog {
    private static final String TAG = "XiaoyiPopDialog";
    /**
     * Upper bound on menu entries; itemCount returns one less when an entry is dropped.
     */
    private static final int ITEM_COUNT = 2;
    /**
     * Page name passed to TorriFenModeUtil.hiAnalyticsLockParaReport to get the lock value that is
     * reported with a dislike click.
     */
    private static final String QUICK_CENTER_MAIN_ACTIVITY = "TorriFenMainActivity";
    /**
     * Supplies the child view used to resolve item details, and the data, service id and payload
     * for dislike and show/hide events; it is read without a null check, so it must be set before
     * use.
     */
    private ChildViewInfo childViewInfo;
    /**
     * Receives the replacement view after a dislike, or null with 0 when there is no further
     * suggestion; if it is unset, a dislike result is only logged.
     */
    private ResultCallback<View> callBack;
    /**
     * Details of the item the menu acts on, resolved in getCurrentItemData; they can differ from
     * the inherited mFaDetails when the menu belongs to a child view.
     */
    private FaDetails mItemViewFaDetails;

    /**
     * Pop up the custom pulldown menu
     *
     * @param context context
     * @param anchorView view
     * @param parent parent layout view
     * @param faDetails fa detail info of the chosen item
     * @param rootView  root view
     */
    public XiaoyiPopDialog(Context context, View anchorView, ViewGroup parent, Bundle faDetails, ViewGroup rootView) {
        super(context, anchorView, parent, faDetails, rootView);
    }

    @Override
    public int itemCount() {
        // Resolves mItemViewFaDetails before the ability-name checks below read it; the field is
        // assigned nowhere else, so setItemView and the click handlers depend on this call.
        getCurrentItemData();
        // Drops to one entry when the screen-unlock check passes, when viewType is 0, or when the
        // item is one of the two direct-service abilities named below; for example, viewType 1
        // with any other ability gives 2.
        if (TorriFenUtils.isScreenUnlock(mContext) || viewType == 0
                || TextUtils.equals("com.huawei.ohos.suggestion.xiaoyirecommender.DirectServiceAbility",
                    mItemViewFaDetails.getAbilityName()) ||
                TextUtils.equals("com.huawei.ohos.suggestion.xiaoyirecommender.cardmanagement.directservicejscard"
                        + ".DirectServiceJsAbility",
                    mItemViewFaDetails.getAbilityName())) {
            return ITEM_COUNT - 1;
        }
        return ITEM_COUNT;
    }

    public void setChildViewInfo(ChildViewInfo childViewInfo) {
        this.childViewInfo = childViewInfo;
    }

    public void setDislikeCallBack(ResultCallback<View> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setItemView(PopItemView itemView, int position) {
        FaLog.debug(TAG, "setItemView viewType = " + viewType);
        // Position 0 is the "not interested" entry; it is hidden for viewType 2, so that type
        // shows only the toggle.
        if (position == 0) {
            if (viewType == 2) {
                itemView.setVisibility(View.GONE);
                return;
            }
            FaLog.info(TAG, "show xiao yi view menu:Not interested");
            itemView.setText(getResources().getText(StringResources.pop_menu_xiaoyi_not_interested).toString());
            TalkBackUtil.handleAccessibilityHoverEvent(mContext, itemView);
            itemView.setContentDescription(getResources().getText(StringResources.pop_menu_xiaoyi_not_interested)
                    .toString());
            itemView.setItemIcon(DrawableIds.ic_dislike);
            setPopItemViewClick(itemView, position);
        } else if (position == 1) {
            // Position 1 is the show/hide toggle; hiding it for viewType 0 matches itemCount
            // returning 1 for that type.
            if (viewType == 0) {
                itemView.setVisibility(View.GONE);
                return;
            }
            FaLog.info(TAG, "show xiao yi view menu:show or hide subView");
            // The label names what a click will do: with the privacy switch on it offers to hide
            // content with a lock icon, otherwise it offers to show content with an unlock icon.
            if (mItemViewFaDetails.isPrivacySwitch()) {
                itemView.setText(getResources().getText(StringResources.quick_center_hide_form_content).toString());
                itemView.setItemIcon(DrawableIds.ic_public_lock);
            } else {
                itemView.setText(getResources().getText(StringResources.quick_center_show_form_content).toString());
                itemView.setItemIcon(DrawableIds.ic_public_unlock);
            }
            TalkBackUtil.handleAccessibilityHoverEvent(mContext, itemView);
            // The content description follows the same switch, so screen readers announce the same
            // text as the label.
            itemView.setContentDescription(getResources().getText(mItemViewFaDetails.isPrivacySwitch()
                    ? StringResources.quick_center_hide_form_content
                    : StringResources.quick_center_show_form_content).toString());
            setPopItemViewClick(itemView, position);
        }
    }

    private void setPopItemViewClick(PopItemView view, int position) {
        // position is captured from setItemView, so each entry's listener knows which action it
        // performs.
        view.setClickListener(itemView -> {
            FaLog.info(TAG, "click not interested");
            if (Objects.isNull(mItemViewFaDetails) || Objects.isNull(view)) {
                FaLog.error(TAG, "mItemViewFaDetails is null");
                return;
            }
            if (position == 0) {
                // Both reports use the inherited mFaDetails rather than mItemViewFaDetails.
                reportClickNotInterested(mFaDetails, position);
                reportSuggestionDislikeClick(childViewInfo, mFaDetails);
            } else {
                handleFaFormShowOrHideClick();
            }
            // The dialog is dismissed after either action; the early null return above skips this
            // and leaves the menu open.
            destroy();
        });
    }

    private void handleFaFormShowOrHideClick() {
        FaLog.info(TAG, "click not interested, formId=" + mItemViewFaDetails.getFormId());
        if (Objects.isNull(mItemViewFaDetails)) {
            FaLog.error(TAG, "handleFaFormShowOrHideClick mFaDetails is null");
            return;
        }
        int mode;
        // Mode 1 is posted when the privacy switch is on and 0 when it is off; what each mode does
        // is decided by the QuickFaCardEvent subscriber.
        if (mItemViewFaDetails.isPrivacySwitch()) {
            mode = 1;
        } else {
            mode = 0;
        }
        // mPosition is inherited; the event goes to whatever is registered for QuickFaCardEvent on
        // the default EventBus.
        QuickFaCardEvent event = new QuickFaCardEvent(mode, mPosition, childViewInfo);
        EventBus.getDefault().post(event);
    }

    public void show(View anchorView, CustomPopView.PopViewCallback callback) {
        // popAndShow needs a ViewGroup anchor; for any other view the menu is not shown and only
        // an error is logged.
        if (anchorView instanceof ViewGroup) {
            super.popAndShow((ViewGroup) anchorView, callback);
        } else {
            FaLog.error(TAG, "FaPopDialog#popAndShow not in ViewGroup");
        }
    }

    private void getCurrentItemData() {
        // For viewType 0 and 2 the menu acts on the dialog's own details, and otherwise on the
        // child ability view's details; if the child is some other view type, the field keeps its
        // previous value.
        if (viewType == 2 || viewType == 0) {
            mItemViewFaDetails = mFaDetails;
        } else if (childViewInfo.getView() instanceof XiaoyiChildAbilityItemView) {
            mItemViewFaDetails = ((XiaoyiChildAbilityItemView) childViewInfo.getView()).getFaDetails();
        }
    }

    private void reportClickNotInterested(FaDetails faDetails, int position) {
        // Runs on the priority thread pool, so building and sending the report stays off the
        // calling thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionID = ReportUtil.getSessionId();
                String privacySwitch = faDetails.isPrivacySwitch() ? "1" : "0";
                String formHideId = TorriFenModeUtil.hiAnalyticsLockParaReport(mContext, QUICK_CENTER_MAIN_ACTIVITY);
                ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
                IHiViewReport reportStrategy = ReportStrategyFactory.getHiViewReport();
                // showMode is always "1" or "0" here, so the empty-value fallback further down
                // only ever applies to lock.
                builder.showMode = privacySwitch;
                builder.lock = formHideId;
                builder.pageName = "quick center main";
                builder.columnName = "quick center main";
                // The reported position is 1-based: position 0 is sent as "1".
                builder.position = String.valueOf(position + 1);
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.mode = "locking mode";
                builder.sessionId = sessionID;
                builder.dataSource = "noCache";
                reportStrategy.onCardPosition(new ExtendedRecord(builder), faDetails, position);
                builder.formDescription = ReportUtil.resolveFaDescription(mContext, faDetails);
                HiAnalyticsSyncOperationsStrategy analyticsStrategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                if (faDetails == null) {
                    FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportClickPopNoInterested faDetails null");
                    return;
                }
                String packageName = faDetails.getPackageName();
                String abilityName = faDetails.getAbilityName();
                String moduleName = faDetails.getModuleName();
                String formType = String.valueOf(faDetails.getFormType());
                String cardNum = String.valueOf(faDetails.getFaCardNum());
                // formType and cardNum come from String.valueOf and are never empty, so only the
                // three names can block the report; when one is empty, a warning is logged and
                // nothing is sent.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(moduleName)
                        && !TextUtils.isEmpty(abilityName) && !TextUtils.isEmpty(formType)) {
                    // LinkedHashMap keeps the keys in the order they are put, so the reported map
                    // has a fixed field order.
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("session_id", builder.sessionId);
                    map.put("page_name", builder.pageName);
                    map.put("package_name", packageName);
                    map.put("module_name", moduleName);
                    map.put("form_description", builder.formDescription);
                    map.put("ability_name", abilityName);
                    map.put("column_name", builder.columnName);
                    map.put("title", faDetails.getFaLabel());
                    map.put("ab_info", builder.abInfo);
                    map.put("form_type", formType);
                    map.put("form_name", faDetails.getFormName());
                    map.put("version_code", String.valueOf(faDetails.getVersionCode()));
                    map.put("card_num", cardNum);
                    map.put("position", builder.position);
                    map.put("form_id", String.valueOf(faDetails.getFormId()));
                    map.put("mode", builder.mode);
                    map.put("show_mode", TextUtils.isEmpty(builder.showMode) ? "1" : builder.showMode);
                    // An empty lock value from hiAnalyticsLockParaReport is reported as "1".
                    map.put("lock", TextUtils.isEmpty(builder.lock) ? "1" : builder.lock);
                    map.put("data_source", builder.dataSource);
                    FaLog.debug("aaaa", "mapValue: " + map);
                    analyticsStrategy.reportEvent(0, 991680097, map);
                } else {
                    FaLog.warn("HiAnalyticsSyncOperationsStrategy", "fa details is invalid ");
                }
            }
        });
    }

    // 点击不感兴趣后上报并请求下一条推荐
    private void reportSuggestionDislikeClick(@NonNull ChildViewInfo childViewInfo, FaDetails faDetails) {
        FaLog.info(TAG, "click not interested, formId=" + faDetails.getFormId()
                + " and child view=" + childViewInfo.getView());

        DislikeAction action = new DislikeAction();
        // Three outcomes: with no dislike callback nothing happens; null extData means there are
        // no more suggestions and the callback gets null with 0; otherwise the data is cached
        // under the form id and a presenter builds the next view, which it delivers to the same
        // callback.
        action.setCallBack(((extData, errorCode) -> {
            if (callBack == null) {
                FaLog.error(TAG, "click dislike, but there is has no callBack");
                return;
            }
            if (extData == null) {
                FaLog.info(TAG, "no more suggestion");
                callBack.onResult(null, 0);
                return;
            }
            // cache the recommendation data
            TorriFenDataManager.getInstance().putRecDataIntoCache(faDetails.getFormId(), extData);
            // request a new view for the recommendation
            new XiaoYiRecommenderPresenter().requestView(faDetails.getFormId(), faDetails.getFormType(),
                    extData, callBack);
        }));

        // The event identifies the disliked card by form id and form type (as card dimension),
        // plus the layout, recommendation and sub-recommendation ids from childViewInfo's data and
        // its service id.
        action.execute(new Event.Builder()
                .setFormId(faDetails.getFormId())
                .setCardDimension(faDetails.getFormType())
                .setLayoutId(childViewInfo.getData().getLayoutId())
                .setRecId(childViewInfo.getData().getRecId())
                .setSubRecId(childViewInfo.getData().getSubRecId())
                .setServiceId(childViewInfo.getServiceId())
                .build());
    }
}
