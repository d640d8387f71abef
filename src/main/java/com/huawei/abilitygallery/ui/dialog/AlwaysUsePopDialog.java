/*
 * Backs the long-press popup on a recently used card, offering up to three actions: add to
 * favorites, add the card to the home screen, and remove the record. The constructor copies the
 * card details, page name, position and install state out of the bundle. initComponent then builds
 * the items through setItemView and sizes them all to the widest one. Listeners and runnables
 * receive this dialog and work on the shared fields. They can call back into addCard, addToHome,
 * checkServiceSettings and showDialog, which read and write the service_discovery,
 * service_auto_update and subscribe_add_to_home_flag settings.
 */
package com.huawei.abilitygallery.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ability.form.common.DataConvertUtil;
import app.presenter.FaSubscribeTable;
import app.presenter.FormPresenter;
import app.presenter.FormSubscribeDetailTable;
import app.presenter.LauncherFormPresenter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.expose.report.model.LabelRecord;
import app.popup.AddFailedRunnable;
import app.popup.AddToFavoriteClickListener;
import app.popup.AlwaysUseClickListener;
import app.popup.AlwaysUseResultListener;
import app.popup.AutoUpdateOffClickListener;
import app.popup.AutoUpdateOnClickListener;
import app.popup.ColorClickableSpan;
import app.popup.DeleteRecentRecordClickListener;
import app.popup.PrivacyDispatcherSpan;
import app.popup.ReportAddToExposeRunnable;
import app.popup.ReportSubscribeRunnable;
import app.popup.ServiceDiscoveryAgreeListener;
import app.popup.ServiceDiscoveryCancelListener;
import app.popup.SubscribeSuccessRunnable;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;
import ability.resource.ColorIds;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.expose.entities.event.LongClickAlwaysUseCardEvent;
import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.ohos.localability.FormInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * always use pop dialog
 */
public class AlwaysUsePopDialog extends CustomPopView {
    private static final String TAG = "AlwaysUsePopDialog";

    /**
     * Used for inflating views, reading strings, and reaching secure settings and shared
     * preferences.
     */
    public final Context context;

    /**
     * Card position from the bundle, zero-based; addCard reports it as position + 1.
     */
    public int position;

    /**
     * Only the value "services discovery" changes behaviour: it makes initComponent and destroy
     * post the long-click card event.
     */
    public String pageName;

    /**
     * Filled in initComponent in item order 0, 1, 2; getItemCount and getMaxItemWidth measure this
     * list.
     */
    public ArrayList<PopItemView> popItemViews;

    /**
     * Holds the dialog most recently built by showDialog; each call replaces it.
     */
    public AlertDialog dialog;

    /**
     * Looked up only after the dialog is shown, and hidden for the old-version prompt.
     */
    public Button negativeButton;

    public Button positiveButton;

    /**
     * Themed context used only for the addCard toasts.
     */
    public final Context themeContext = EnvironmentUtil.getThemeContext();

    /**
     * Zero, used as the default for the add-to-home preference and as a list index in
     * initComponent.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set only by the view constructor; the activity constructor leaves it null.
     */
    public RecentlyUseView recentlyUseView = null;

    /**
     * Set only by the activity constructor.
     */
    public RecentlyUseActivity recentlyUseActivity = null;

    /**
     * Reporting labels; each constructor overwrites these defaults, so the initial values never
     * reach a report.
     */
    public String sourceName = "recently used";

    public String sourceTitle = "recently used";

    public String sourceTag;

    /**
     * Card data parsed from the bundle; stays null when the bundle is null.
     */
    public FaDetails details;

    /**
     * Gates the add-to-home item: it shows only for an installed card.
     */
    public boolean installed;

    public Bundle bundle;

    /**
     * constructor
     *
     * @param context Context
     * @param hoverView hover view
     * @param parent parent view group
     * @param bundle pop item data
     */
    public AlwaysUsePopDialog(RecentlyUseActivity context, View hoverView, ViewGroup parent, Bundle bundle) {
        // Activity variant: addCard reports with source title "recently used" and source name
        // "NA".
        super(context, hoverView, parent, bundle);
        FaLog.info(TAG, "init always use dialog");
        this.context = context;
        installed = false;
        popItemViews = new ArrayList<>();
        this.bundle = bundle;
        recentlyUseActivity = context;
        sourceTitle = "recently used";
        sourceName = "NA";
        sourceTag = "recently used";
        // Must run after the bundle field is assigned, otherwise it sees null and leaves details
        // unset.
        getBundleContent();
    }

    /**
     * Variant for a RecentlyUseView host: addCard reports with source title "my services" and
     * source name "recently used".
     */
    public AlwaysUsePopDialog(Context context, View hoverView,
        ViewGroup parent, Bundle bundle, RecentlyUseView recentlyUseView) {
        super(context, hoverView, parent, bundle);
        FaLog.info(TAG, "init always use dialog");
        this.context = context;
        installed = false;
        popItemViews = new ArrayList<>();
        this.bundle = bundle;
        this.recentlyUseView = recentlyUseView;
        sourceTitle = "my services";
        sourceName = "recently used";
        sourceTag = "recently used";
        getBundleContent();
    }

    /**
     * Copies bundle values into fields; with a null bundle, details stays null and installed stays
     * false, so setItemView hides the favorites item.
     */
    private void getBundleContent() {
        if (bundle == null) {
            FaLog.error(TAG, "mBundle is null");
            return;
        }
        details = bundle.getParcelable("key_faDetail");
        bundle.getString("key_column");
        pageName = bundle.getString("key_pagename");
        // Missing keys read as 0 and false, so a bundle without a position reports position 1.
        position = bundle.getInt("key_position");
        installed = bundle.getBoolean("key_installed");
    }

    /**
     * The main text carries the clickable spans; the sub text inserts the "agree" button label
     * into the switch guidance string.
     */
    private View getServiceDiscoveryDialogView() {
        View dialogView = LayoutInflater.from(context).inflate(LayoutResources.dialog_service_discovery_content, null);
        TextView dialogViewContent = (HwTextView) dialogView.findViewById(ViewIds.dialog_view_content);
        TextView dialogViewSubContent = (HwTextView) dialogView.findViewById(ViewIds.dialog_view_sub_content);
        dialogViewContent.setText(getServiceDiscoverySpanAble());
        // LinkMovementMethod is what lets clickable spans in a TextView react to taps; without it
        // the spans only change appearance.
        dialogViewContent.setMovementMethod(LinkMovementMethod.getInstance());
        dialogViewSubContent.setText(
            context.getString(StringResources.service_discovery_switch_guidance,
                context.getString(StringResources.agree)));
        return dialogView;
    }

    /**
     * Formats the statement with both names inserted, then finds each name by its first indexOf
     * match and spans it. For example, a name of length 5 found at index 12 gets a span over 12 to
     * 17.
     */
    private Spannable getServiceDiscoverySpanAble() {
        String serviceDiscovery = context.getString(StringResources.abilitydispatcher_wifi_name);
        String privacyStatement = context.getString(StringResources.abilitydispatcher_privacy_statement);
        String serviceContent =
            context.getString(StringResources.service_discovery_privacy_statement, serviceDiscovery, privacyStatement);
        SpannableString serviceSpanAble = new SpannableString(serviceContent);
        // Empty names are skipped, so no zero-length span is attached.
        if (!"".equals(serviceDiscovery)) {
            // indexOf returns the first match, so if the template text already contains the name
            // earlier, that earlier occurrence is spanned.
            int start = serviceSpanAble.toString().indexOf(serviceDiscovery);
            if (start >= 0) {
                int end = start + serviceDiscovery.length();
                int color = ColorIds.emui_color_text_primary;
                FaLog.debug(TAG, "setBoldTextSpan start");
                if (start > -1 && end > 0) {
                    // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
                    // edge.
                    serviceSpanAble.setSpan(new ColorClickableSpan(this, color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (!"".equals(privacyStatement)) {
            int start = serviceSpanAble.toString().indexOf(privacyStatement);
            if (start >= 0) {
                int end = start + privacyStatement.length();
                FaLog.debug(TAG, "setClickTextSpan start");
                if (start > -1 && end > 0) {
                    serviceSpanAble.setSpan(new PrivacyDispatcherSpan(this), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return serviceSpanAble;
    }

    /**
     * Adds the card to the launcher and picks a toast from the result code: 0 means added, 3 means
     * no space, and any other value means failure. It then reports the outcome off the UI thread.
     */
    public final void addCard() {
        int result = LauncherFormPresenter.getInstance().addToHome(context, details);
        if (result == 0) {
            ToastUtil.toastShortMsg(themeContext, StringResources.add_successfully);
        } else if (result == 3) {
            ToastUtil.toastShortMsg(themeContext, StringResources.no_more_space_for_card);
        } else {
            ToastUtil.toastShortMsg(themeContext, StringResources.add_card_failed);
        }

        // The runnable captures result and reads the shared fields when it runs, not when it is
        // queued.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String contentId =
                    TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();
                AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.sourceTitle = sourceTitle;
                builder.formType = String.valueOf(details.getFormType());
                builder.addResult = String.valueOf(result);
                builder.sourceName = sourceName;
                // Converts the zero-based bundle position to one-based, e.g. 0 is reported as 1.
                builder.position = position + 1;
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.sessionId = sessionId;
                builder.eventId = 991680012;
                builder.contentId = contentId;
                builder.dataSource = details.getDataSource();
                // This event is built before sourceTag and displayDescription are set, so only the
                // second report below carries those two fields.
                hiViewReport.onCardUnexpose(new AddToMyExposeEvent(builder), details);
                builder.sourceTag = sourceTag;
                builder.displayDescription = ReportUtil.resolveDisplayDescription(context, details);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportFormAddToMy(991680012, new AddToMyExposeEvent(builder), details);
            }
        });
    }

    /**
     * Posts false to pair with the true event that initComponent posts for the services discovery
     * page.
     */
    @Override
    public void destroy() {
        FaLog.info(TAG, "destroy");
        if ("services discovery".equals(pageName)) {
            LongClickAlwaysUseCardEvent event = new LongClickAlwaysUseCardEvent(false);
            EventBus.getDefault().post(event);
        }
        super.destroy();
    }

    /**
     * True while the add-to-home preference is still 0, meaning the reminder has never been shown,
     * and auto update is not 1. An absent setting reads -1 and counts as not open.
     */
    public final boolean needsServiceDiscovery() {
        boolean isAlwaysUse = (SharedPrefsUtil.getPreferenceInt(context,
            "subscribe_add_to_home_flag", DEFAULT_FLAG) == DEFAULT_FLAG);
        boolean isSwitchOpen = (Settings.Secure.getInt(context.getContentResolver(),
            "service_auto_update", -1) == 1);
        return isAlwaysUse && !isSwitchOpen;
    }

    public final void addToHome(FaDetails details) {
        // Subscribes with an empty string argument; the outcome goes to a listener holding this
        // dialog.
        FaSubscribeTable.getInstance().subscribeFa(context, details, "", new AlwaysUseResultListener(this));
    }

    /**
     * Success and failure update the UI through runnables on the UI thread; the report runs on the
     * thread pool in either case.
     */
    public final void notifyFavoriteChanged(boolean isSuccess, FaDetails faDetails) {
        if (isSuccess) {
            ViewUtils.runOnUiThread(new SubscribeSuccessRunnable(this, faDetails));
        } else {
            ViewUtils.runOnUiThread(new AddFailedRunnable(this));
        }
        PriorityThreadPoolUtil.executor(new ReportAddToExposeRunnable(this, faDetails, isSuccess));
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the count is 0 before initComponent builds the list.
        if (popItemViews == null) {
            return 0;
        }
        return popItemViews.size();
    }

    /**
     * Returns the widest item width. An empty list, or any null entry, makes the result 0 for the
     * whole list.
     */
    @Override
    public int getMaxItemWidth() {
        if (popItemViews == null || popItemViews.isEmpty()) {
            FaLog.error(TAG, "popItemViewArrayList is invalid");
            return 0;
        }

        int maxWidth = 0;
        for (PopItemView popItemView : popItemViews) {
            if (popItemView == null) {
                FaLog.error(TAG, "popItemView is invalid");
                return 0;
            }
            int weight = popItemView.getItemWidth();
            if (weight > maxWidth) {
                maxWidth = weight;
            }
        }
        return maxWidth;
    }

    /**
     * Reports the tapped reminder dialog title on the thread pool; the page uuid travels in the
     * builder's iconUrl field.
     */
    public final void reportUpdate(String title, String subTitle) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String uuid = ReportUtil.getPageUuid();
                LabelRecord.Builder builder = new LabelRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.title = title;
                // The old-version title always sends subtitle "0"; any other title sends the
                // caller's subTitle.
                builder.subtitle =
                    ("old_version_FA_update".equals(builder.title)) ? "0" : subTitle;
                builder.iconUrl = uuid;
                builder.sessionId = sessionId;
                builder.eventId = 991680063;
                hiViewReport.onTopBannerClick(new LabelRecord(builder));
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportNewFeatureGuideDialogClick(new LabelRecord(builder));
            }
        });
    }

    /**
     * Copies the name of the matching default form into details. A form matches when its ability,
     * bundle and module equal the card's and its name is non-empty. The first match wins; with no
     * match, the form name is left as it was. Requires details to be non-null.
     */
    public final void loadFormInfo() {
        List<FormInfo> formInfoList =
            FormPresenter.getInstance().getFormsInfoByModule(details.getPackageName(), details.getModuleName());
        if (formInfoList == null || formInfoList.isEmpty()) {
            FaLog.error(TAG, "formInfoList is null or empty");
            return;
        }

        for (FormInfo formInfo : formInfoList) {
            if (formInfo == null) {
                FaLog.error(TAG, "formInfo is null");
                continue;
            }

            if (formInfo.getAbilityName().equals(details.getAbilityName())
                && formInfo.getBundleName().equals(details.getPackageName())
                && formInfo.getModuleName().equals(details.getModuleName()) && formInfo.isDefaultForm()
                && !TextUtils.isEmpty(formInfo.getFormName())) {
                FaLog.info(TAG, "getFormName and set to faDetails");
                details.setFormName(formInfo.getFormName());
                break;
            }
        }
    }

    /**
     * Without a content view nothing is built, and getItemCount stays 0.
     */
    @Override
    public void initComponent() {
        if (getContentView() == null) {
            return;
        }
        LinearLayout llWrapper = getContentView().findViewById(ViewIds.pop_dl_wrapper);

        /* init popItemViews */
        for (int i = 0; i < 3; i++) {
            PopItemView itemView = new PopItemView(context);
            if (i == 2) {
                itemView.setHasLine(false);
            }

            ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // setItemView may set an item to GONE, but the item is still added to the layout and
            // to the list.
            setItemView(itemView, i);
            itemView.setLayoutParams(param);
            llWrapper.addView(itemView);
            popItemViews.add(itemView);
        }

        Optional<FormSubscribeDetail> formSubscribeDetail =
            FormSubscribeDetailTable.getInstance().queryFormSubscribeDetail(context, details);
        // Because DEFAULT_FLAG is an int, List.remove(int) drops the entry at index 0, the
        // favorites item, from the list. The view stays in llWrapper.
        if (formSubscribeDetail.isPresent()) {
            popItemViews.remove(DEFAULT_FLAG);
        }

        // Every item gets the width of the widest remaining entry, so text columns line up.
        for (PopItemView itemView : popItemViews) {
            int weight = getMaxItemWidth();
            itemView.getLayoutParams().width = weight;
            itemView.setTextWidth(weight);
        }

        if ("services discovery".equals(pageName)) {
            LongClickAlwaysUseCardEvent event = new LongClickAlwaysUseCardEvent(true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Decides which reminder dialog to show from two secure settings and the preference flag. All
     * three at 0 gives the combined discovery dialog. Auto update absent (-1) gives the
     * old-version prompt. Auto update 0 gives the new-version prompt. Both prompts need the flag
     * at 0. Example: discovery 1, auto update 0, flag 0 shows the new-version prompt.
     */
    public final void checkServiceSettings(int position, FaDetails details) {
        int serviceDiscoveryState = Settings.Secure.getInt(context.getContentResolver(),
            "service_discovery", -1);
        int serviceAutoUpdateState = Settings.Secure.getInt(context.getContentResolver(),
            "service_auto_update", -1);
        int subscribeAddToHomeFlag = SharedPrefsUtil.getPreferenceInt(context,
            "subscribe_add_to_home_flag", DEFAULT_FLAG);
        if (serviceDiscoveryState == 0
            && serviceAutoUpdateState == 0
            && subscribeAddToHomeFlag == 0) { // both switches off
            FaLog.debug(TAG, "serviceDiscovery == 0,serviceAutoUpdate == 0,show discovery dialog");
            showDialog("use_update_activate", position, details);
        } else if (serviceAutoUpdateState == -1) {
            if (subscribeAddToHomeFlag == 0) {
                showDialog("old_version_FA_update", position, details);
            }
            // Written whenever the setting was absent, even if no dialog was shown, so later calls
            // read 1 and take the last branch.
            Settings.Secure.putInt(context.getContentResolver(),
                "service_auto_update", 1);
        } else if (serviceAutoUpdateState == 0) {
            if (subscribeAddToHomeFlag == 0) {
                showDialog("new_version_FA_update", position, details);
            }
        } else {
            FaLog.debug(TAG, "serviceAutoUpdate == 1");
        }
    }

    /**
     * Reports the title, builds either the discovery dialog or an auto-update prompt, shows it,
     * and then marks the reminder as shown. Every button listener receives this dialog with the
     * title, position and details.
     */
    public final void showDialog(String title, int position, FaDetails details) {
        FaLog.debug(TAG, "showHaveOpenDialog");
        PriorityThreadPoolUtil.executor(new ReportSubscribeRunnable(this, title));
        FaLog.debug(TAG, "showDialog: " + title);
        if ("use_update_activate".equals(title)) {
            // getIdentifier returns 0 when the named style is missing, and the builder then falls
            // back to the default alert dialog theme.
            int theme = context.getResources()
                .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
            dialog = new AlertDialog.Builder(context, theme)
                .setTitle(context.getString(StringResources.service_use_and_update_title))
                .setView(getServiceDiscoveryDialogView())
                .setPositiveButton(context.getString(StringResources.agree),
                    new ServiceDiscoveryAgreeListener(this, title, position, details))
                .setNegativeButton(context.getString(StringResources.cancel),
                    new ServiceDiscoveryCancelListener(this, position, title, details))
                .create();
        } else {
            int theme = context.getResources()
                .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
                .setTitle(context.getString(StringResources.first_remind_dialog_title));
            View view = LayoutInflater.from(context)
                .inflate(LayoutResources.first_remind_dialog_content, null);
            TextView textView = view.findViewById(ViewIds.dialog_view_content);
            // The old-version prompt and the new-version prompt differ only in body text here and
            // in their buttons below.
            if ("old_version_FA_update".equals(title)) {
                textView.setText(context.getString(StringResources.first_remind_dialog_content));
            } else {
                textView.setText(context.getString(StringResources.first_remind_dialog_content_new));
            }

            dialog = builder.setView(view)
                .setPositiveButton(context.getString(StringResources.frist_remind_switch_open),
                    new AutoUpdateOnClickListener(this, title, position, details))
                .setNegativeButton(context.getString(StringResources.frist_remind_cancel),
                    new AutoUpdateOffClickListener(this, title, position, details))
                .create();
        }
        // Layout adjustment runs before show so the first drawn frame already uses it.
        NotchUtil.adaptDialogLayout(context, dialog);
        dialog.show();
        // The PC-mode style needs an Activity, so it is skipped when the inherited context
        // reference holds anything else.
        if (mContextReference.get() instanceof Activity) {
            Activity crankActivity = (Activity) mContextReference.get();
            ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).applyDialogStyle(dialog, crankActivity);
        }

        // Read after show(), since AlertDialog creates its buttons only then.
        negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The old-version prompt is reduced to a single confirm button.
        if ("old_version_FA_update".equals(title)) {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setText(context.getString(StringResources.sure_for_it));
        }

        // Setting the flag to 1 in both the preferences and the secure settings keeps
        // needsServiceDiscovery and checkServiceSettings from prompting again.
        SharedPrefsUtil.storePreferenceInt(context,
            "subscribe_add_to_home_flag", 1);
        Settings.Secure.putInt(context.getContentResolver(),
            "subscribe_add_to_home_flag", 1);
    }

    /**
     * Configures item 0 (favorites), item 1 (add to home) and item 2 (remove) by position; an item
     * that does not apply is set to GONE.
     */
    public void setItemView(PopItemView itemView, int position) {
        switch (position) {
            case 0: // 0 indicates Pop position
                itemView.setText(getResources().getText(StringResources.form_manager_view_add_favorites).toString());
                itemView.setContentDescription(
                    getResources().getText(StringResources.form_manager_view_add_favorites).toString());
                itemView.setItemIcon(DrawableIds.ic_public_favorite);

                // Hidden when there is no card data, and the break also skips the loadFormInfo
                // call below, which requires details.
                if (details == null) {
                    FaLog.error(TAG, "add to favorite faDetails is null");
                    itemView.setVisibility(View.GONE);
                    break;
                }

                if ("com.huawei.ohos.suggestion".equals(details.getPackageName())) {
                    FaLog.error(TAG, "suggestion should not add to subscribed");
                    itemView.setVisibility(View.GONE);
                    break;
                }

                // A snapshot form name is applied first, and loadFormInfo then overrides it
                // whenever a matching default form exists.
                String formName = details.getSnapshotFormName();
                if (!TextUtils.isEmpty(formName)) {
                    details.setFormName(formName);
                }
                loadFormInfo();
                // The form id is reset to 0 before the conversions below.
                details.setFormId(0L);

                Optional<FaSubscribe> optionalFaSubscribe = DataConvertUtil.faDetailsToFaSubscribe(details);
                FaSubscribe faSubscribe = optionalFaSubscribe.orElse(null);
                // On a failed conversion the item keeps its text and icon but gets no click
                // listener.
                if (faSubscribe == null) {
                    FaLog.error(TAG, "FormManagerActivity faSubscribe is null");
                    break;
                }

                Optional<FormSubscribeDetail> optionalDetail = DataConvertUtil.faDetailsToFormSubscribe(details);
                FormSubscribeDetail formSubscribeDetail = optionalDetail.orElse(null);
                if (formSubscribeDetail == null) {
                    FaLog.error(TAG, "FormManagerActivity formSubscribeDetail is null");
                    break;
                }

                // Cards that are already subscribed get no favorites action.
                boolean isSubscribed = FaSubscribeTable.getInstance().isSubscribed(context, details);
                if (isSubscribed) {
                    itemView.setVisibility(View.GONE);
                    break;
                }

                // The ability name is rewritten only after the subscribed check, so that check
                // used the earlier name.
                String abilityName = FaDetailsDataUtil.getApi8AbilityName(details);
                details.setAbilityName(abilityName);
                itemView.setClickListener(new AddToFavoriteClickListener(this));
                TalkBackUtil.handleAccessibilityHoverEvent(context, itemView);
                break;
            case 1: // 1 indicates Pop position
                // Shown only outside simple mode, for an installed card, and when launcher forms
                // are enabled.
                if (!ResourceUtil.getSimpleMode(context)
                    && installed && LauncherFormPresenter.getInstance().isLauncherFormEnabled()) {
                    itemView.setText(getResources().getText(StringResources.fa_main_pop_add).toString());
                    itemView.setContentDescription(
                        getResources().getText(StringResources.fa_main_pop_add).toString());
                    itemView.setItemIcon(DrawableIds.ic_pop_add_to_launcher);
                    loadFormInfo();
                    itemView.setClickListener(new AlwaysUseClickListener(this));
                    // At this point popItemViews holds only item 0, because initComponent adds
                    // each item after configuring it; hover handling moves here when item 0 is
                    // hidden.
                    if (popItemViews != null && popItemViews.get(0) != null
                        && popItemViews.get(0).getVisibility() == View.GONE) {
                        TalkBackUtil.handleAccessibilityHoverEvent(context, itemView);
                    }
                } else {
                    FaLog.warn(TAG, "is simple mode or card is not installed");
                    itemView.setVisibility(View.GONE);
                }
                break;
            case 2: // 2 indicates Pop position
                // Always shown, with no condition.
                itemView.setText(getResources().getText(StringResources.added_remove).toString());
                itemView.setContentDescription(getResources().getText(StringResources.added_remove).toString());
                itemView.setItemIcon(DrawableIds.ic_pop_remove);
                itemView.setClickListener(new DeleteRecentRecordClickListener(this));
                break;
            default:
                break;
        }
    }
}
