/*
 * Builds and drives the popup menu shown for one card on the quick center edit page. The
 * constructor reads the card details, form index and position from a Bundle, then logs a "menu"
 * operation. initComponent creates four fixed rows through setItemView, which either hides a row
 * or binds its click. Every row action changes the shared TorriFenEditRecord builder's operation,
 * reports it on a background pool and closes the popup. Removal goes through a confirmation
 * AlertDialog whose buttons post an EventBus event and send analytics.
 */
package com.huawei.quickabilitycenter.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ability.form.common.DataConvertUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.TorriFenEditRecord;
import app.expose.report.model.LabelRecord;
import app.expose.report.model.ThreeFieldRecord;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.StringResources;
import ability.resource.ViewIds;
import app.torrifen.callbacks.dialog.DialogDismissListener;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.ui.dialog.CustomPopDialogView;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeeplinkUtil;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.quickabilitycenter.component.VisibleChangeListener;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.quickabilitycenter.xiaoyirecommender.action.DeleteAction;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.Event;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class TorriFenEditPopDialog extends CustomPopDialogView {
    /**
     * Row indices double as the order of rows in the menu: 0 show/hide content, 1 edit, 2 add more
     * cards, 3 remove; ITEM_COUNT is the loop bound that builds them.
     */
    private static final int EDIT_FA = 1;

    private static final int HIDE_OR_SHOW_FORM_CONTENT = 0;

    private static final int ITEM_COUNT = 4;

    private static final float LINE_HEIGHT_DP = 0.5f;

    /**
     * Top margin of each row's divider line, converted from dp to pixels in initComponent.
     */
    private static final float LINE_TOP_MARGIN_DP = 1.0f;

    private static final int MORE_FA = 2;

    private static final int REMOVE_FA = 3;

    private static final String TAG = "TorriFenEditPopDialog";

    /**
     * Read once by getBundleContent; when null, mFaDetails stays null and mFormIndex and mPosition
     * keep 0.
     */
    private final Bundle mBundle;

    private final Context mContext;

    /**
     * One record builder shared by every edit-operation report; each action sets operation before
     * calling reportTorriFenEditOperate, and the remaining fields are filled when the queued task
     * runs.
     */
    private final TorriFenEditRecord.Builder mBuilder;

    /**
     * Sent as a string in the removal report.
     */
    private int mPosition;

    private FaDetails mFaDetails;

    /**
     * Reported as a 1-based card position, forwarded to the form manager page and carried by the
     * removal EventBus event.
     */
    private int mFormIndex = 0;

    /**
     * Filled by initComponent and read by getMaxItemWidth to size the popup.
     */
    private ArrayList<PopItemView> mPopItemViewArrayList = new ArrayList<>();

    /**
     * Notified when the show/hide content row is clicked; if it is null that click only reports
     * and closes.
     */
    private VisibleChangeListener visibleChangeListener;

    /**
     * constructor of the class
     *
     * @param context the context from the caller
     * @param parent view passed to the parent dialog
     * @param anchorView view passed to the parent dialog
     * @param bundle bundle
     */
    public TorriFenEditPopDialog(
            Context context, View parent, View anchorView, Bundle bundle) {
        super(context, parent, anchorView);
        FaLog.info(TAG, "init quick center edit dialog");
        this.mContext = context;
        this.mBundle = bundle;
        // Must run before the first report, because reportTorriFenEditOperate returns early while
        // mFaDetails is null.
        getBundleContent();

        // Created before the call below, since the report does nothing when mBuilder is null.
        mBuilder = new TorriFenEditRecord.Builder();
        mBuilder.pageName = "quick center edit";
        mBuilder.operation = "menu";
        // Logs the opening of the menu itself with operation "menu".
        reportTorriFenEditOperate();
    }

    private void getBundleContent() {
        if (mBundle == null) {
            FaLog.error("TorriFenEditPopDialog", "getBundleContent: mBundle is null");
            return;
        }

        mFaDetails = mBundle.getParcelable("key_faDetail");
        // Bundle.getInt yields 0 for a missing key, so absent values become index 0 and position
        // 0.
        mFormIndex = mBundle.getInt("form_index");
        mPosition = mBundle.getInt("fa_position");
    }

    private void jumpFormManagerContainer(FaDetails faDetails) {
        Intent formManagerIntent = new Intent();
        // NEW_TASK is required to start an activity from a context that is not an Activity.
        formManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        formManagerIntent.setClass(mContext, FormManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("form_manager_fa_details", faDetails);
        bundle.putString("page_name", "quick center edit");
        bundle.putString("column_name", "NA");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putBoolean("enter_quick_center_type", true);
        bundle.putString("form_manager_type", "1");
        bundle.putInt("form_index", mFormIndex);
        bundle.putString("source", "quick center edit");
        formManagerIntent.putExtra("form_manager_bundle_data", bundle);
        ActivityCollector.startActivity(mContext, formManagerIntent);
    }

    private void notifySuggestionRemoveAction() {
        // Only cards from the suggestion package get a delete action; for any other package this
        // just logs and returns.
        if (!"com.huawei.ohos.suggestion".equals(mFaDetails.getPackageName())) {
            FaLog.error(TAG, "notifyXiaoyiRemoveAction not the name of the art suggestion package");
            return;
        }

        // The event identifies the card by form id and form type, and DeleteAction runs it at once
        // on the calling thread.
        Event.Builder builder = new Event.Builder()
                .setFormId(mFaDetails.getFormId())
                .setCardDimension(mFaDetails.getFormType());
        DeleteAction action = new DeleteAction();
        action.execute(builder.build());
    }

    private void reportEditRemoveDialog() {
        // Queued on the priority pool so the UI thread is not blocked; the same record content
        // goes both to the HiView report and to HiAnalytics.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.name = "card_delete";
                builder.value = "2";
                builder.extra = ReportUtil.getPageUuid();
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = 991680062;
                hiViewReport.onPageStart(new ThreeFieldRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(
                        new ThreeFieldRecord(builder));
            }
        });
    }

    /**
     * Callers pass tag "0" for the confirm button and "1" for cancel. The final argument inverts
     * it: confirm ("card_delete", "0") reports "1", while cancel ("card_cancel", "1") reports "0".
     */
    private void reportEditRemoveDialogSure(String name, String tag) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                LabelRecord.Builder builder = new LabelRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.title = name;
                builder.subtitle = tag;
                builder.iconUrl = ReportUtil.getPageUuid();
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = 991680063;
                hiViewReport.onTopBannerClick(new LabelRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogClick(
                        new LabelRecord(builder));
            }
        });
        // This runs on the calling thread right after the analytics task is queued. It is reached
        // only for the confirm button.
        if ("0".equals(tag)) {
            notifySuggestionRemoveAction();
        }
        TorriFenUtils.reportTorriFenAbilityRemove(
                mContext, "quick center edit", String.valueOf(mPosition),
                mFaDetails, tag.equals("0") ? "1" :
                        "0");
    }

    private void reportTorriFenEditOperate() {
        if (mBuilder != null) {
            // Without card details no record can be built, so the report is dropped after logging.
            if (mFaDetails == null) {
                FaLog.error(TAG, "reportTorriFenEditOperate faDetails is null");
                return;
            }
            PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                @Override
                public void run() {
                    mBuilder.sessionId = ReportUtil.getSessionId();
                    mBuilder.abInfo = AbTestUtils.getAbInfo();
                    // The form index is 0-based and the report is 1-based: form index 2 is
                    // reported as card position 3.
                    mBuilder.cardPosition = mFormIndex + 1;
                    mBuilder.description =
                            ReportUtil.resolveFaDescription(mContext, mFaDetails);
                    mBuilder.formType = DataConvertUtil.dimensionNameOf(mFaDetails.getFormType());
                    // An empty content id is reported as "NA" rather than left blank.
                    mBuilder.contentId = TextUtils.isEmpty(mFaDetails.getContentId()) ?
                            "NA" : mFaDetails.getContentId();
                    HiAnalyticsSyncOperationsStrategy.getInstance().reportTorriFenEditOperate(
                            991680082,
                            new TorriFenEditRecord(mBuilder), mFaDetails);
                }
            });
        } else {
            FaLog.error(TAG, "reportTorriFenEditOperate builder is null");
        }
    }

    private void setFaShowOrHideContentEvent() {
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibleChange();
        }
    }

    private void setItemView(PopItemView popItemView, int index) {
        // When the card's code is -4, every row except remove is hidden, so only removal stays
        // reachable.
        boolean visible = mFaDetails.getCode() == -4;
        if (index == HIDE_OR_SHOW_FORM_CONTENT) {
            if (visible) {
                popItemView.setVisibility(View.GONE);
                return;
            }
            setShowOrHidePopItem(popItemView);
        } else if (index == EDIT_FA) {
            popItemView.setText(getResources().getText(StringResources.
                    quick_center_edit_fa).toString());
            popItemView.setItemIcon(DrawableIds.ic_pop_edit);
            // The deeplink is resolved once here and captured by the click lambda; without one the
            // edit row is hidden.
            Optional<String> mayBeEnterUrl = DeeplinkUtil.getDeepLinkFromFaDetails(mFaDetails);
            String deeplink = mayBeEnterUrl.orElse(null);
            if (TextUtils.isEmpty(deeplink) || visible) {
                popItemView.setVisibility(View.GONE);
                return;
            }
            popItemView.setClickListener(view -> startEditAbility(deeplink, view));
        } else if (index == MORE_FA) {
            if (visible) {
                popItemView.setVisibility(View.GONE);
                return;
            }
            popItemView.setText(getResources().getText(StringResources.
                    quick_center_edit_add_more_card).toString());
            popItemView.setItemIcon(DrawableIds.ic_public_service_manager);
            popItemView.setClickListener(this::addMoreCards);
        } else if (index == REMOVE_FA) {
            popItemView.setText(getResources().getText(StringResources.
                    quick_center_remove_fa).toString());
            popItemView.setItemIcon(DrawableIds.ic_public_delete);
            // The confirmation dialog is opened before the popup closes, so only the AlertDialog
            // stays on screen.
            popItemView.setClickListener(view -> {
                showConfirmRemoveDialog();
                destroy();
            });
        } else {
            // Indices outside 0..3 are only logged, and the row keeps its default state.
            LogHelper.logWithValue("index value is invalid: index = ", index, TAG);
        }
    }

    private void setRemoveFaClickEvent() {
        // Posts a QuickFaCardEvent with 2 and the form index on the default EventBus for whatever
        // subscriber handles it.
        QuickFaCardEvent removeFaClickEvent = new QuickFaCardEvent(2,
                mFormIndex);
        EventBus.getDefault().post(removeFaClickEvent);
    }

    private void setShowOrHidePopItem(PopItemView popItemView) {
        // The icon is set before the recommender check; a lock shows when the privacy switch is on
        // and an unlock otherwise.
        popItemView.setItemIcon(mFaDetails.isPrivacySwitch() ?
                DrawableIds.ic_public_lock : DrawableIds.ic_public_unlock);
        if (FaDetailsDataUtil.isXiaoYiRecommenderFaDetails(mFaDetails)) {
            popItemView.setVisibility(View.GONE);
            return;
        }
        // The text follows the same privacy switch, choosing the hide-content or show-content
        // string.
        popItemView.setText(mFaDetails.isPrivacySwitch() ?
                getResources().getText(StringResources.quick_center_hide_form_content).toString()
                : getResources().getText(StringResources.quick_center_show_form_content).toString());
        popItemView.setClickListener(view ->  {
            setFaShowOrHideContentEvent();
            // The operation is not changed here, so this report reuses whatever operation the
            // builder already holds, initially "menu".
            reportTorriFenEditOperate();
            destroy();
        });
    }

    private void showConfirmRemoveDialog() {
        // Logs the dialog display and a "remove" operation before the dialog is built, so both are
        // sent even if the user cancels.
        reportEditRemoveDialog();
        mBuilder.operation = "remove";
        reportTorriFenEditOperate();
        String abilityName = mFaDetails.getAppName();
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(String.format(Locale.ROOT, mContext.getString(StringResources.
                        quick_center_remove_fa_confirm), abilityName))
                .setNegativeButton(mContext.getString(StringResources.cancel),
                        (dlg, which) -> {
                            destroy();
                            reportEditRemoveDialogSure("card_cancel", "1");
                        })
                .setPositiveButton(mContext.getString(StringResources.quick_center_remove_fa),
                        (dlg, which) -> {
                            // The removal event is posted before the popup closes and before the
                            // analytics and suggestion delete action run.
                            setRemoveFaClickEvent();
                            destroy();
                            reportEditRemoveDialogSure("card_delete", "0");
                        })
                .create();
        // The dismiss listener receives this popup, tying the dialog's dismissal back to the menu.
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
        // Buttons exist only after show(), so the positive button's error color must be applied
        // after that call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                mContext.getColor(ColorIds.dialog_color_error));
    }

    /**
     * start edit ability
     *
     * @param ability ability
     * @param view view
     */
    public void startEditAbility(String ability, View view) {
        // The edit activity is launched first; the "edit" operation is then reported and the popup
        // closed.
        DeeplinkUtil.startEditAbility(mContext, ability, mFaDetails);
        mBuilder.operation = "edit";
        reportTorriFenEditOperate();
        destroy();
    }

    /**
     * add more fa cards
     *
     * @param view view
     */
    public void addMoreCards(View view) {
        // Opens the form manager page for this card, reports "more_service_cards", and closes the
        // popup.
        jumpFormManagerContainer(mFaDetails);
        mBuilder.operation = "more_service_cards";
        reportTorriFenEditOperate();
        destroy();
    }

    @Override
    public void destroy() {
        // Logs and delegates; every row action and dialog button ends by calling this.
        FaLog.info(TAG, "destroy");
        super.destroy();
    }

    @Override
    public int getMaxItemWidth() {
        // Returns 0 before initComponent has filled the list, or if any entry is null. Otherwise
        // it keeps the largest width, counting hidden rows too: widths 120, 180, 150 give 180.
        if (mPopItemViewArrayList == null || mPopItemViewArrayList.isEmpty()) {
            FaLog.error(TAG, "popItemViewArrayList is invalid");
            return 0;
        }
        int maxItemWidth = 0;
        for (PopItemView popItemView : mPopItemViewArrayList) {
            if (popItemView == null) {
                FaLog.error(TAG, "popItemView is invalid");
                return 0;
            }
            int width = popItemView.getItemWidth();
            if (width > maxItemWidth) {
                maxItemWidth = width;
            }
        }
        return maxItemWidth;
    }

    @Override
    public void initComponent() {
        // Without a content view no rows are built and the list stays empty, so getMaxItemWidth
        // returns 0.
        if (getContentView() == null) {
            return;
        }
        LinearLayout line = getContentView().findViewById(ViewIds.pop_dl_wrapper);
        for (int i = 0; i < ITEM_COUNT; i++) {
            PopItemView popItemView = new PopItemView(mContext, null);
            popItemView.compact = false;
            View popItemLine = popItemView.findViewById(ViewIds.pop_item_line);
            // Reassigns the unchanged layout params; the divider's top margin is set only when
            // they are margin params.
            ViewGroup.LayoutParams lp = popItemLine.getLayoutParams();
            popItemLine.setLayoutParams(lp);
            if (popItemLine.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) popItemLine.getLayoutParams();
                // Keeps the left, right and bottom margins and sets only the top margin to 1dp in
                // pixels.
                mlp.setMargins(mlp.leftMargin, (int) ResourceUtil.dpToPx(mContext, LINE_TOP_MARGIN_DP),
                        mlp.rightMargin, mlp.bottomMargin);
                popItemLine.setLayoutParams(mlp);
            }
            // The remove row is last, so it is drawn without a divider below it.
            if (i == REMOVE_FA) {
                popItemView.setHasLine(false);
            }
            // Rows are bound and added in index order, so the layout and the width list follow the
            // same 0..3 order.
            setItemView(popItemView, i);
            line.addView(popItemView);
            mPopItemViewArrayList.add(popItemView);
        }
    }

    /**
     * Must be set before the show/hide row is clicked for the visibility change to reach the
     * listener.
     */
    public void setVisibleChangeListener(VisibleChangeListener visibleChangeListener) {
        this.visibleChangeListener = visibleChangeListener;
    }
}
