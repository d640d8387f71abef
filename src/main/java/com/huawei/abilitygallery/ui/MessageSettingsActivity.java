/*
 * Shows the message settings screen and keeps it in sync with stored preferences and the
 * subscribed list. initViews builds the prompt switch, the quantity-style row and the list, and
 * registers for EventBus events. initData must run after it, because it uses mMsgStyle and
 * mRecyclerView. initData then starts a background query of local subscriptions. A non-empty
 * append from that query starts a further background task whose results replace mList. On finish,
 * the current switch and style values are reported from a pool thread, and onDestroy undoes the
 * EventBus registration.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.UserMessageEvent;
import app.presenter.SubscribeQueryTask;
import app.presenter.UserSubMsgTask;
import app.listener.MessageSettingsDataCallback;
import app.listener.LocalSubscribedListCallback;
import app.listener.MessagePromptSwitchListener;
import app.listener.NegativeButtonListener;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.support.expose.entities.event.UpdateSubMsgFaDataEvent;
import com.huawei.abilitygallery.ui.adapter.MessageSubscribedAdapter;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwoverscrolllayout.widget.HwOverScrollLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * message setting page
 */
public class MessageSettingsActivity extends BaseMessageActivity {
    private static final String TAG = "MessageSettingsActivity";

    /**
     * Index 0 of mNotificationStyles (the red dot with digit label), used when no style has been
     * stored.
     */
    public static final int DEFAULT_STYLE = 0;

    private NestedScrollView mScrollView;

    private HwTextView mMsgStyle;

    private HwTextView mSubscribedTitle;

    /**
     * Three labels in a fixed order: 0 red dot with digit, 1 red dot, 2 not displayed. The stored
     * int preference is a position in this array, not the text.
     */
    private String[] mNotificationStyles;

    /**
     * Kept in a field so the single-choice listener, which runs after create(), can dismiss the
     * dialog.
     */
    private AlertDialog mDialog;

    private RecyclerView mRecyclerView;

    private MessageSubscribedAdapter mAdapter;

    /**
     * Backing list handed to the adapter at creation; every change here is followed by an adapter
     * notify call.
     */
    private List<UserSubMsgFaData> mList = new ArrayList<>();

    /**
     * Index into mNotificationStyles, read from and written back to "message_quantity_prompt_key".
     */
    private int mCurrentStyle;

    /**
     * Maps each localized label to the code sent in the settings report, keyed by the text rather
     * than the index.
     */
    private Map<String, String> mReportMap = new HashMap<>();

    @Override
    public void initViews() {
        // Needed for onUpdateFaDataEvent to receive events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        PhoneViewUtils.setActivityActionbar(this, getResources().getString(StringResources.message_settings));
        setContentView(LayoutResources.activity_message_settings);

        HwAdvancedCardView appMsgSettingsLayout = findViewById(ViewIds.message_notification_layout);
        Switch switchView = appMsgSettingsLayout.findViewById(ViewIds.switch_view);
        // Defaults to true when the preference was never written, so the switch starts on.
        boolean appPrompt = SharedPrefsUtil
            .getPreferenceBoolean(this, "main_view_message_prompt_key", true);
        switchView.setChecked(appPrompt);
        HwTextView title = appMsgSettingsLayout.findViewById(ViewIds.title);
        title.setText(StringResources.message_tips);
        mRecyclerView = findViewById(ViewIds.content_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Toggles are handled by MessagePromptSwitchListener, which is given this activity; the
        // switch is not written back here.
        switchView.setOnCheckedChangeListener(new MessagePromptSwitchListener(this));
        HwOverScrollLayout overScrollLayout = findViewById(ViewIds.over_scroll_layout);
        mScrollView = findViewById(ViewIds.scrollView);
        overScrollLayout.setBodyChild(mScrollView);

        HwAdvancedCardView msgStyleLayout = findViewById(ViewIds.message_amount_style_layout);
        HwTextView msgStyleTitle = msgStyleLayout.findViewById(ViewIds.title);
        msgStyleTitle.setText(StringResources.message_quantity_prompt);
        mMsgStyle = msgStyleLayout.findViewById(ViewIds.desc);
        msgStyleLayout.setOnClickListener(view -> showMsgTipsStyleDialog());

        // Applied once at creation; adaptDeviceType repeats the same call when the device layout
        // must be adjusted again.
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mScrollView, this);
    }

    @Override
    public void adaptDeviceType() {
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mScrollView, this);
    }

    @Override
    public void initData() {
        // Array order must match the stored indexes: a stored 1 shows the red dot label. A stored
        // value outside 0 to 2 would throw here.
        mNotificationStyles = new String[] {getString(StringResources.red_dot_digit),
            getString(StringResources.red_dot), getString(StringResources.not_display)};
        mCurrentStyle = SharedPrefsUtil
            .getPreferenceInt(this, "message_quantity_prompt_key", DEFAULT_STYLE);
        mMsgStyle.setText(mNotificationStyles[mCurrentStyle]);

        // The adapter is created empty and fills as the background callbacks add items to mList.
        mAdapter = new MessageSubscribedAdapter(MessageSettingsActivity.this, mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener((position, v) -> {
            // Rejects positions outside 0 to size - 1; with 3 items, 0 to 2 open the manager page
            // and 3 or -1 only log.
            if (position < 0 || position > mList.size() - 1) {
                FaLog.error(TAG, "position is invalid");
                return;
            }
            reportIntoMessageManager(mList.get(position));
            Intent intent = new Intent(MessageSettingsActivity.this, MessageManagerActivity.class);
            intent.putExtra("message_object_key", mList.get(position));
            // Source "2" is the same value reportIntoMessageManager sends as the click operator
            // source.
            intent.putExtra("source", "2");
            ActivityCollector.startActivity(MessageSettingsActivity.this, intent);
        });

        // query the locally subscribed list in the background
        PriorityThreadPoolUtil.executor(new SubscribeQueryTask(mPresenter, new LocalSubscribedListCallback(this)));
        // Filled after mNotificationStyles so both use the same getString labels, which
        // reportMessageSetting relies on when it looks a label up.
        initReportMap();
    }

    private void initReportMap() {
        // Codes run opposite to the indexes: index 0 reports "2", 1 reports "1", 2 reports "0".
        mReportMap.put(getString(StringResources.red_dot_digit), "2");
        mReportMap.put(getString(StringResources.red_dot), "1");
        mReportMap.put(getString(StringResources.not_display), "0");
    }

    private void showMsgTipsStyleDialog() {
        // Resolves a theme by name at run time; getIdentifier returns 0 when no such resource
        // exists.
        int closeDialogId = getResources()
            .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, closeDialogId);
        builder.setTitle(StringResources.message_quantity_prompt);
        // The current style is preselected, and tapping any row commits at once, with no confirm
        // button.
        builder.setSingleChoiceItems(mNotificationStyles, mCurrentStyle, ((DialogInterface dialog, int which) -> {
            mCurrentStyle = which;
            mMsgStyle.setText(mNotificationStyles[which]);
            mDialog.dismiss();
            // The preference is written only after the label is updated and the dialog is closed.
            SharedPrefsUtil.storePreferenceInt(this, "message_quantity_prompt_key", mCurrentStyle);
        }));
        // Cancel leaves mCurrentStyle and the stored preference unchanged.
        builder.setNegativeButton(StringResources.cancel, NegativeButtonListener.INSTANCE);
        mDialog = builder.create();
        NotchUtil.adaptDialogLayout(mDialog);
        mDialog.show();
    }

    private void getCloudData() {
        // Runs on the priority pool; its result comes back through a callback bound to this
        // activity.
        PriorityThreadPoolUtil.executor(new UserSubMsgTask(mPresenter, new MessageSettingsDataCallback(this)));
    }

    /**
     * A ret of -1 or an empty list keeps whatever mList already holds. Only a non-empty result
     * replaces the whole list. The title visibility is refreshed on every path.
     */
    public void onSubscribedListResult(int ret, List list) {
        if (ret == -1) {
            FaLog.error(TAG, "network error");
            showSubscribedTitle();
            return;
        }
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error(TAG, "data is null");
            showSubscribedTitle();
            return;
        }
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        showSubscribedTitle();
    }

    /**
     * Empty input returns before getCloudData, so the cloud query starts only after a non-empty
     * append.
     */
    public void appendSubscribedList(List list) {
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error(TAG, "data is null");
            return;
        }
        mList.addAll(list);
        mAdapter.notifyItemRangeInserted(0, list.size());
        showSubscribedTitle();
        getCloudData();
    }

    private void showSubscribedTitle() {
        // Looked up on each call; the header is hidden while mList is empty and shown otherwise.
        mSubscribedTitle = findViewById(ViewIds.subscribed_fa_title);
        mSubscribedTitle.setVisibility(CollectionUtil.isEmpty(mList) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // 进程kill不会调用onDestroy()
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish(), using the style and switch values current at exit.
        reportMessageSetting();
    }

    private void reportMessageSetting() {
        boolean appPrompt = SharedPrefsUtil
            .getPreferenceBoolean(this, "main_view_message_prompt_key", true);
        // Example: mCurrentStyle 1 gives the red dot label, and mReportMap turns that into "1".
        String currentChoice = mNotificationStyles[mCurrentStyle];
        String styleValue = mReportMap.get(currentChoice);
        // Values are read on the calling thread and captured, so the pool thread never touches the
        // preferences or the arrays.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageUuid = ReportUtil.getPageUuid();
                // The switch state is sent as "1" when on and "0" when off.
                String switchValue = appPrompt ? "1" : "0";
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportMessageSetting");
                // LinkedHashMap keeps insertion order, so the log line lists the keys as they are
                // put.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageUuid);
                map.put("switch", switchValue);
                map.put("number", styleValue);
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportMessageSetting mapValue: " + map);
                strategy.reportEvent(0, 991680086, map);
            }
        });
    }

    /**
     * Null on either side counts as different. Otherwise the ability, module, package and service
     * names must all match; TextUtils.equals treats two nulls as equal.
     */
    private boolean isSameFaData(UserSubMsgFaData data1, UserSubMsgFaData data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        boolean isSameName =
            TextUtils.equals(data1.getAbilityName(), data2.getAbilityName());
        boolean isSameBelong =
            TextUtils.equals(data1.getModuleName(), data2.getModuleName()) &&
                TextUtils.equals(data1.getPackageName(), data2.getPackageName()) &&
                TextUtils.equals(data1.getServiceName(), data2.getServiceName());
        return isSameName && isSameBelong;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFaDataEvent(UpdateSubMsgFaDataEvent ev) {
        // The event can arrive while the activity is being torn down, so a destroyed activity
        // ignores it.
        if (isDestroyed()) {
            FaLog.error(TAG, "activity has destroyed");
            return;
        }
        if (CollectionUtil.isEmpty(mList)) {
            FaLog.error(TAG, "mList is empty");
            return;
        }
        if (ev == null || ev.getUserSubMsgFaData() == null) {
            FaLog.error(TAG, "subMsgFaDataEvent dat is null");
            return;
        }
        UserSubMsgFaData subMsgFaData = ev.getUserSubMsgFaData();
        // Linear scan; only the first matching entry is replaced, and any later duplicates keep
        // their old data.
        for (int i = 0; i < mList.size(); i++) {
            UserSubMsgFaData item = mList.get(i);
            if (isSameFaData(item, subMsgFaData)) {
                mList.set(i, subMsgFaData);
                return;
            }
        }
    }

    private void reportIntoMessageManager(UserSubMsgFaData userData) {
        if (userData == null) {
            FaLog.error(TAG, "userMessageData is null");
            return;
        }
        // userData is captured by the runnable; session and page ids are read on the pool thread
        // when it runs.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageUuid = ReportUtil.getPageUuid();
                UserMessageEvent.UserMessageEventBuilder builder = new UserMessageEvent.UserMessageEventBuilder();
                builder.pageStayId = pageUuid;
                builder.clickItemPackageName = userData.getPackageName();
                builder.clickItemServiceName = userData.getAbilityName();
                builder.clickItemAbilityName = userData.getAbilityName();
                builder.clickItemExtendServiceName = userData.getAbilityName();
                builder.clickItemModuleName = userData.getModuleName();
                builder.clickOperatorSource = "2";
                builder.sessionId = sessionId;
                builder.eventId = 991680113;
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportIntoMessageManager(991680113, new UserMessageEvent(builder));
            }
        });
    }
}
