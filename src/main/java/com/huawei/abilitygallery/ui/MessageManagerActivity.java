/*
 * Shows and edits one ability's message subscription settings: a master switch plus one switch row
 * per message template. initViews reads a UserSubMsgFaData parcel and a source string from the
 * intent and renders them. initData queries the data on a pool thread, and setUserSubMsgFaData
 * replaces the model and rebuilds the rows. Switch changes write straight into the model objects,
 * and only user presses mark the data as changed. On destroy, a changed model is uploaded, a
 * status of 200 posts an EventBus event, and the current titles and statuses are reported to
 * analytics.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.os.BadParcelableException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.SwitchStatusMapper;
import app.expose.report.TemplateTitleMapper;
import app.expose.report.model.UserMessageEvent;
import app.listener.MessageManagerDataCallback;
import ability.form.callback.ResultCallback;
import app.presenter.FaSubMsgQueryTask;
import app.presenter.UserMsgHistoryManager;
import app.presenter.UpdateSubMsgTask;
import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaSubMsgDetail;
import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.support.expose.entities.event.UpdateSubMsgFaDataEvent;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwoverscrolllayout.widget.HwOverScrollLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 * Message subscription management page
 */
public class MessageManagerActivity extends BaseMessageActivity {
    private static final String TAG = "MessageManagerActivity";

    /**
     * Its checked state, together with the model's switch status, decides whether each row is
     * enabled.
     */
    private Switch mMsgMasterSwitch;

    private NestedScrollView mScrollView;

    private LinearLayout mContentLayout;

    /**
     * User msg
     */
    private UserSubMsgFaData mUserSubMsgFaData;

    /**
     * Holds the list returned by the model's getData. handleSwitchChange edits its items, and
     * reportMessageManager reads them at destroy.
     */
    private List<FaSubMsgDetail> mList = new ArrayList<>();

    /**
     * Set only by a user press made while the network is available. Programmatic setChecked calls
     * leave it alone, and it alone decides whether onDestroy uploads.
     */
    private boolean isHasChangeData;

    private String mSource;

    /**
     * isPressed separates taps from changes made in code. A tap with no network is undone and
     * returns before the model is touched. Every other change stores 1 for checked and 0 for
     * unchecked.
     */
    private void handleSwitchChange(FaSubMsgDetail faSubMsgDetail, Switch switchView, boolean isChecked) {
        if (switchView.isPressed()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtil.toastLongMsg(this, StringResources.no_network);
                switchView.setChecked(!isChecked);
                return;
            }
            isHasChangeData = true;
        }

        int switchStatus = isChecked ? 1 : 0;
        faSubMsgDetail.setSwitchStatus(switchStatus);
    }

    /**
     * With a null model nothing is reported. A null list reports "NA" for both fields. Otherwise
     * non-null items are joined with "|", so rows titled A and B give titleNames "A|B".
     */
    private void reportMessageManager() {
        Predicate<FaSubMsgDetail> predicate = Objects::nonNull;
        if (mUserSubMsgFaData == null) {
            FaLog.error(TAG, "mUserSubMsgFaData is null");
            return;
        }
        String sessionId = ReportUtil.sessionId;
        String titleNames;
        if (mList == null) {
            FaLog.error("ReportUtil", "getMessageManagerNameList null");
            titleNames = "NA";
        } else {
            // Both strings are built here on the calling thread, so they capture the switch
            // statuses as they are at destroy time.
            titleNames = (String) mList.stream().filter(predicate).map(TemplateTitleMapper.INSTANCE)
                    .collect(Collectors.joining("|"));
        }
        String statusNames;
        if (mList == null) {
            FaLog.error("ReportUtil", "getMessageManagerNameList null");
            statusNames = "NA";
        } else {
            statusNames = (String) mList.stream().filter(predicate).map(SwitchStatusMapper.INSTANCE)
                    .collect(Collectors.joining("|"));
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                // The pool task reads mUserSubMsgFaData when it runs, not when it is scheduled.
                String pageUuid = ReportUtil.getPageUuid();
                String sessionId = ReportUtil.getSessionId();
                UserMessageEvent.UserMessageEventBuilder builder = new UserMessageEvent.UserMessageEventBuilder();
                builder.pageUuid = pageUuid;
                builder.packageName = mUserSubMsgFaData.getPackageName();
                builder.abilityName = mUserSubMsgFaData.getAbilityName();
                builder.abilityKey = mUserSubMsgFaData.getAbilityName();
                builder.abilityDisplayName = mUserSubMsgFaData.getAbilityName();
                builder.moduleName = mUserSubMsgFaData.getModuleName();
                builder.source = mSource;
                builder.titleNames = titleNames;
                builder.statusNames = statusNames;
                builder.sessionId = sessionId;
                // The same event id is set on the builder and passed to the report call.
                builder.eventId = 991680114;
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportIntoMessageManager(991680114, new UserMessageEvent(builder));
            }
        });
    }

    /**
     * Writes 1 or 0 to the model's master status, then recolors and enables or disables each row.
     * Row switches keep their checked state, so per-template choices survive turning the master
     * off. Each child must contain the title and switch_view ids, as rows built by updateView do.
     */
    private void setMsgTypeStatus(boolean isAcceptedAllMessages) {
        if (mUserSubMsgFaData != null) {
            int userSubMsgFaDataSwitchStatus = isAcceptedAllMessages
                    ? 1
                    : 0;
            mUserSubMsgFaData.setSwitchStatus(userSubMsgFaDataSwitchStatus);
        }
        for (int index = 0; index < mContentLayout.getChildCount(); index++) {
            final View itemContentView = mContentLayout.getChildAt(index);
            HwTextView blockName = itemContentView.findViewById(ViewIds.title);
            int colorRes = isAcceptedAllMessages ? ColorIds.emui_color_text_secondary
                    : ColorIds.emui_color_text_tertiary;
            blockName.setTextColor(ContextCompat.getColor(this, colorRes));
            Switch childSwitchView = itemContentView.findViewById(ViewIds.switch_view);
            childSwitchView.setEnabled(isAcceptedAllMessages);
        }
    }

    /**
     * Rebuilds the page from the current model. Views are removed before the empty check, so an
     * empty list leaves no stale rows. Null items are skipped, so row positions can differ from
     * list positions.
     */
    private void updateView() {
        if (mUserSubMsgFaData == null) {
            FaLog.error(TAG, "userSubMsgFaData is null");
            return;
        }
        PhoneViewUtils.setActivityActionbar(MessageManagerActivity.this,
            String.format(Locale.ROOT, getString(StringResources.message_manager), mUserSubMsgFaData.getAbilityName()));
        // If this changes the master's state, its listener runs setMsgTypeStatus, which writes
        // back 1 or 0. A stored status of 2, for example, becomes 1.
        mMsgMasterSwitch.setChecked(mUserSubMsgFaData.getSwitchStatus() != 0);
        mList = mUserSubMsgFaData.getData();
        mContentLayout.removeAllViews();
        if (CollectionUtil.isEmpty(mList)) {
            FaLog.error(TAG, "mList is empty");
            return;
        }
        for (int index = 0; index < mList.size(); index++) {
            final FaSubMsgDetail faSubMsgDetail = mList.get(index);
            if (faSubMsgDetail == null) {
                FaLog.error(TAG, "faSubMsgDetail is null");
                continue;
            }
            final View itemView = LayoutInflater.from(this).inflate(LayoutResources.item_msg_type_notice_list, null);
            Switch switchView = itemView.findViewById(ViewIds.switch_view);
            HwTextView titleView = itemView.findViewById(ViewIds.title);
            // The checked state is set before the listener is attached, so the first render does
            // not call handleSwitchChange.
            switchView.setChecked(faSubMsgDetail.getSwitchStatus() != 0);
            titleView.setText(faSubMsgDetail.getTemplateTitle());
            // Rows are active only when the master is checked and the model status is non-zero.
            // Both agree here, since the master was just set from that status.
            int colorRes = (!mMsgMasterSwitch.isChecked() || mUserSubMsgFaData.getSwitchStatus() == 0)
                    ? ColorIds.emui_color_text_tertiary
                    : ColorIds.emui_color_text_secondary;
            titleView.setTextColor(ContextCompat.getColor(this, colorRes));
            boolean isSwitchEnabled = mMsgMasterSwitch.isChecked() && mUserSubMsgFaData.getSwitchStatus() != 0;
            switchView.setEnabled(isSwitchEnabled);
            // The lambda captures this row's own detail and switch, so each toggle updates only
            // its item.
            switchView.setOnCheckedChangeListener((buttonView, isChecked)
                -> handleSwitchChange(faSubMsgDetail, switchView, isChecked));
            mContentLayout.addView(itemView);
        }
    }

    /**
     * Replaces the model and redraws the page. It touches views, so it has to run on the main
     * thread.
     */
    public void setUserSubMsgFaData(UserSubMsgFaData userSubMsgFaData) {
        this.mUserSubMsgFaData = userSubMsgFaData;
        updateView();
    }

    @Override
    public void adaptDeviceType() {
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mScrollView, this);
    }

    @Override
    public void initData() {
        UserMsgHistoryManager presenter = mPresenter;
        MessageManagerDataCallback dataCallback = new MessageManagerDataCallback(this);
        Objects.requireNonNull(presenter);
        // Passes the current model, which stays null when the intent carried none or failed to
        // unparcel.
        PriorityThreadPoolUtil.executor(new FaSubMsgQueryTask(presenter, mUserSubMsgFaData, dataCallback));
    }

    @Override
    public void initViews() {
        setContentView(LayoutResources.activity_message_manager);
        mContentLayout = findViewById(ViewIds.content_layout);
        HwAdvancedCardView messageAcceptLayout = findViewById(ViewIds.message_accept_layout);
        mMsgMasterSwitch = messageAcceptLayout.findViewById(ViewIds.switch_view);
        HwTextView contentTextView = messageAcceptLayout.findViewById(ViewIds.title);

        contentTextView.setText(getString(StringResources.accept_message));
        // Follows the same press and network rule as the rows. setMsgTypeStatus also runs for
        // changes made in code, such as updateView's setChecked.
        mMsgMasterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mMsgMasterSwitch.isPressed()) {
                if (!NetworkUtils.isNetworkAvailable(MessageManagerActivity.this)) {
                    ToastUtil.toastLongMsg(this, StringResources.no_network);
                    mMsgMasterSwitch.setChecked(!isChecked);
                    return;
                }
                isHasChangeData = true;
            }
            setMsgTypeStatus(isChecked);
        });

        HwOverScrollLayout overScrollLayout = findViewById(ViewIds.over_scroll_layout);
        mScrollView = findViewById(ViewIds.scrollView);
        overScrollLayout.setBodyChild(mScrollView);
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mScrollView, this);

        Intent intent = getIntent();
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            return;
        }
        // A malformed parcel is logged and rendering is skipped. If getParcelableExtra throws,
        // mSource is never read and stays null.
        try {
            mUserSubMsgFaData = (UserSubMsgFaData) intent.getParcelableExtra("message_object_key");
            mSource = intent.getStringExtra("source");
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "intent BadParcelableException");
        }
        if (mUserSubMsgFaData != null) {
            updateView();
        }
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mScrollView, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserSubMsgFaData userSubMsgFaData = mUserSubMsgFaData;
        // The upload uses a local copy of the model, but on status 200 the callback posts whatever
        // the field holds at that moment.
        if (userSubMsgFaData != null && isHasChangeData) {
            UserMsgHistoryManager presenter = mPresenter;
            ResultCallback<Integer> updateCallback = (status, result) -> {
                FaLog.info(TAG, "update fa subMsgData");
                if (status.intValue() != 200) {
                    FaLog.error(TAG, "update fa subMsgData failed error code: " + status);
                    return;
                }
                UpdateSubMsgFaDataEvent updateSubMsgFaDataEvent = new UpdateSubMsgFaDataEvent();
                updateSubMsgFaDataEvent.setUserSubMsgFaData(mUserSubMsgFaData);
                EventBus.getDefault().post(updateSubMsgFaDataEvent);
            };
            Objects.requireNonNull(presenter);
            PriorityThreadPoolUtil.executor(new UpdateSubMsgTask(presenter, userSubMsgFaData, updateCallback));
        }
        // Runs on every destroy, after any upload is scheduled, whether or not anything changed.
        reportMessageManager();
    }
}
