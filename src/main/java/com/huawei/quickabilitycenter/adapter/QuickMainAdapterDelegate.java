/*
 * Drives the main quick-card page. Holders get a click helper built with false and lose their
 * show/hide layer on bind, and items without a package name get the preset default view. A tap on
 * a code -4 card posts an event. Any other tap starts the ability through the keyguard helper on
 * the lock screen, or otherwise sets the entry type, and then reports the click on a worker
 * thread. A long press reports and, while the screen is not unlocked, opens the pop dialog via
 * MainBlurConsumer. It also stores the holder that showOrHideFormContent later redraws.
 */
package com.huawei.quickabilitycenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.adapter.listeners.MainBlurConsumer;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenModeUtil;
import com.huawei.quickabilitycenter.component.QuickAbilityCardView;
import com.huawei.quickabilitycenter.utils.TorriFenKeyguardHelper;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.AbilityItemClickHelper;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;

import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * 快卡主页面的adapter代理
 */
public class QuickMainAdapterDelegate extends QuickBaseAdapterDelegate {

    private static final String TAG = "QuickMainAdapterDelegate";

    /**
     * Page name sent in the dialog arguments and in the lock report.
     */
    private static final String QUICK_CENTER_MAIN_ACTIVITY = "TorriFenMainActivity";

    private static final int SCREEN_SHOT_SCALE = 8;

    /**
     * Null when built with the one-argument constructor; lock-screen taps then start nothing.
     */
    private TorriFenKeyguardHelper mKeyguardHelper;

    /**
     * Holder of the last card whose pop dialog was requested; showOrHideFormContent redraws its
     * mask.
     */
    private ItemViewHolder mCurrentViewHolder;

    /**
     * QuickMainAdapterDelegate
     *
     * @param context context
     */
    public QuickMainAdapterDelegate(Context context) {
        // Chains to the two-argument constructor with no keyguard helper.
        this(context, null);
    }

    /**
     * QuickMainAdapterDelegate
     *
     * @param context            context
     * @param torriFenKeyguardHelper torriFenKeyguardHelper
     */
    public QuickMainAdapterDelegate(Context context, TorriFenKeyguardHelper torriFenKeyguardHelper) {
        super(context);
        mKeyguardHelper = torriFenKeyguardHelper;
    }

    private void createFaFormDialog(ItemViewHolder itemViewHolder, int position) {
        // Invalid positions stop here, before mCurrentViewHolder changes.
        if (!mDelegateCallback.checkDataValidity(position)) {
            FaLog.error(TAG, "createFaFormDialog position is invalid");
            return;
        }
        // 当前选中元素
        mCurrentViewHolder = itemViewHolder;

        FaDetails curFaDetails = mDelegateCallback.getFaDetails(position);

        Bundle arguments = new Bundle();
        // key_position uses the holder's binding position, which can differ from the layout
        // position passed in.
        arguments.putInt("key_position", itemViewHolder.getBindingAdapterPosition());
        arguments.putParcelable("key_faDetail", curFaDetails);
        // 设置点击事件来源为快卡QuickMainAdapterDelegate
        arguments.putString("pop_dialog_source", TAG);
        arguments.putString("key_column", "ScreenLockMelneNix");
        arguments.putString("key_pagename", QUICK_CENTER_MAIN_ACTIVITY);
        arguments.putInt("viewType", 2);
        // The dialog is only started when an Activity can be found from the root view; otherwise
        // nothing is shown.
        Optional<Activity> activityOptional = PhoneViewUtils.getActivityFromView(itemViewHolder.getRootFrameLayout());
        activityOptional.ifPresent(
                new MainBlurConsumer(this, itemViewHolder, arguments));
    }

    private void reportMainViewCardClick(int position, FaDetails faDetails) {
        // The session id and builder are taken on the calling thread; the rest runs on the
        // priority thread pool.
        String sessionId = ReportUtil.getSessionId();
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                // showMode is "1" for a hidden (privacy) card and "0" otherwise.
                String showMode = "0";
                if (faDetails.isPrivacySwitch()) {
                    showMode = "1";
                }
                FaLog.info(TAG, "showMode = " + showMode);
                String lockReport = TorriFenModeUtil.hiAnalyticsLockParaReport(mContext,
                    QUICK_CENTER_MAIN_ACTIVITY);
                FaLog.info(TAG, "lockReport = " + lockReport);
                String displayName = "NA";
                if (!TextUtils.isEmpty(faDetails.getContentId())) {
                    displayName = faDetails.getContentId();
                }
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.extraKey = showMode;
                builder.extraValue = lockReport;
                builder.abilityId = "quick center main";
                builder.abilityName = "quick center main";
                // A 1-based slot; for example, position 0 is reported as "1".
                builder.sourceName = String.valueOf(position + 1);
                builder.owner = AbTestUtils.getAbInfo();
                builder.pageName = TorriFenModeUtil.hiAnalyticsLocationParaReport();
                builder.label = "NA";
                builder.category = "locking mode";
                builder.subtitle = faDetails.getFaDescription();
                builder.title = sessionId;
                builder.displayName = displayName;
                builder.source = "noCache";
                // The first record goes to the HiView card position report with the plain
                // description. The subtitle is then set to the resolved description before the
                // second record is built for the HiAnalytics click report.
                hiViewReport.onCardPosition(new ExtendedRecord(builder), faDetails, position);
                builder.subtitle = ReportUtil.resolveFaDescription(mContext, faDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportCardClick(991680009,
                    new ExtendedRecord(builder), faDetails, position);
            }
        });
    }

    @Override
    public void cardClick(int position, FaDetails curFaDetails, boolean isLockScreen) {
        // The base handling runs first. The rest only runs when an Activity is found from the
        // context, and a null item is logged and ignored.
        super.cardClick(position, curFaDetails, isLockScreen);
        PhoneViewUtils.getActivityFromContext(mContext).ifPresent(activity -> {
            if (curFaDetails == null) {
                FaLog.info(TAG, "curFaDetails is null");
                return;
            }
            // Code -4 cards are neither started nor reported here; they only post a
            // QuickFaCardEvent with 2 and the position.
            if (curFaDetails.getCode() == -4) {
                QuickFaCardEvent event = new QuickFaCardEvent(2,
                    position);
                EventBus.getDefault().post(event);
            } else {
                // Off the lock screen, the entry type is set to richForm instead of starting the
                // ability; both paths then report the click.
                if (isLockScreen) {
                    if (mKeyguardHelper != null) {
                        mKeyguardHelper.startAbility(mContext, curFaDetails);
                    }
                } else if (mDelegateCallback != null) {
                    mDelegateCallback.setEnterFormType("richForm");
                }
                reportMainViewCardClick(position, curFaDetails);
            }
        });
    }

    @Override
    public FormAcquireArguments getFormArgument() {
        // Form request with type "LOCK", non-temporary, not from Bali, and marked as from
        // TorriFen.
        FormAcquireArguments arguments = new FormAcquireArguments(TAG, "LOCK");
        arguments.setTemporaryForm(false);
        arguments.setFromBali(false);
        arguments.setFromTorriFen(true);
        return arguments;
    }

    @Override
    public void handleItemViewHolder(ItemViewHolder viewHolder, FaDetails faDetails) {
        // Items without a package name skip the base handling and get the preset default view.
        if (faDetails.getPackageName() == null) {
            FaLog.info(TAG, "show preset default view");
            viewHolder.abilityItemView.handleNoNetworkDefaultView(viewHolder, faDetails);
        } else {
            super.handleItemViewHolder(viewHolder, faDetails);
        }
    }

    @Override
    public void longClick(ItemViewHolder viewHolder) {
        // Uses the layout position. A valid long press is always reported, but the dialog only
        // opens while TorriFenUtils.isScreenUnlock returns false.
        int position = viewHolder.getLayoutPosition();
        if (!mDelegateCallback.checkDataValidity(position)) {
            return;
        }
        reportLongClickFaService(mDelegateCallback.getFaDetails(position), position);
        if (!TorriFenUtils.isScreenUnlock(mContext)) {
            createFaFormDialog(viewHolder, position);
        }
    }

    /**
     * 切换卡片内容的显示/隐藏
     */
    public void showOrHideFormContent(FaDetails curFaDetails) {
        // 切换隐私模式
        curFaDetails.setPrivacySwitch(!curFaDetails.isPrivacySwitch());
        // 关闭加载状态
        curFaDetails.setNeedLoading(false);
        // Uses the holder stored by the latest createFaFormDialog and redraws its mask with false.
        // The flag is timestamped and saved only after this.
        handleMaskView(mCurrentViewHolder, curFaDetails, false);
        // 更新操作时间
        curFaDetails.setOpts(System.currentTimeMillis());
        // 保存隐私开关状态
        TorriFenUtils.updatePrivacySwitch(curFaDetails);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        QuickAbilityCardView cardView = viewHolder.cardView;
        // Main holders get a click helper built with false and no form interception.
        cardView.setAbilityItemClickHelper(AbilityItemClickHelper.create(cardView, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, FaDetails faDetails) {
        super.onBindViewHolder(holder, position, faDetails);
        // 主页面不展示显示/隐藏操作层
        holder.cardView.removeView(holder.showHideLayout);
    }
}
