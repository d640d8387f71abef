/*
 * Shows the user's service messages in a vertical list and tracks how long and how much of each
 * item is on screen, for reporting. The list is built from an optional locally made guide message,
 * then history and cloud results that background tasks pass to the public load methods; each
 * result is appended to mUserMessageDataList and announced to the adapter. Scroll, layout and
 * lifecycle hooks start and stop exposure timing on the items. Removed items move into
 * mDeletedList so that their exposure still counts. When the activity finishes, current and
 * removed items are combined into one exposure event on a worker thread and their counters are
 * reset; menu, long-press and dialog actions post their own click reports through the same thread
 * pool.
 */
package com.huawei.abilitygallery.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.UserMessageSubMsgMapper;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ContentRecord;
import app.expose.report.model.UserMessageEvent;
import app.expose.report.PositionFunction;
import app.expose.report.FallbackStringFunction;
import app.presenter.UserMsgHistoryManager;
import app.presenter.HistoryDeleteTask;
import app.presenter.DeleteAllMsgHistoryTask;
import app.presenter.QueryMsgHistoryTask;
import app.presenter.MessageListRunnable;
import app.presenter.UserMsgQueryTask;
import app.listener.MessageItemMenuListener;
import app.listener.MessageListDataCallback;
import app.listener.MessageDataCallback;
import app.listener.MessageListUpdateCallback;
import app.listener.MessageListCallback;
import app.listener.RedFlagUpdateCallback;
import app.popup.UserMessageDialog;
import app.popup.NegativeButtonListener;
import app.popup.OpenMessageManagerClickListener;
import app.popup.SubscribeMessageClickListener;
import ability.resource.DrawableIds;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.MenuIds;
import ability.resource.StringIds;
import ability.resource.StringResources;
import ability.resource.ColorIds;
import ability.resource.DimenRes;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.ui.adapter.MessageListAdapter;
import com.huawei.abilitygallery.ui.view.anim.CustomItemAnimator;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Extends BaseMessageActivity, which supplies the mPresenter handed to every background task here
 * and calls the overridden initViews, initData and adaptDeviceType hooks.
 */
public class MessageListActivity extends BaseMessageActivity {
    private static final String TAG = "MessageListActivity";
    /**
     * Option codes sent by reportMessageMoreClick: "0" when the settings entry is chosen, "1" for
     * clear-all.
     */
    private static final String MESSAGE_SETTING = "0";
    private static final String CLEAR_ALL_MESSAGE = "1";
    /**
     * The new-message banner appears only when the accumulated new count is strictly greater than
     * this, so at least three new messages.
     */
    private static final int NEW_MESSAGE_MIN_COUNT = 2;
    /**
     * Shared zero for index bounds, counters, exposure resets and preference defaults.
     */
    public static final int ZERO_VALUE = 0;
    /**
     * Fraction of the usable screen height (real height minus status bar) that setLayoutRule uses
     * to place a view in portrait; the next constant is used on tablets that are not in portrait.
     */
    private static final float PORTRAIT_CONTENT_SCALE = 0.4f;
    private static final float LANDSCAPE_PAD_CONTENT_SCALE = 0.5f;
    private MessageListAdapter messageListAdapter;

    private HwRecyclerView mRecyclerView;

    private LinearLayout loadingLayout;

    private LinearLayout mEmptyLayout;

    private LinearLayoutManager mLayoutManager;

    private ImageView mMessageIcon;

    private LinearLayout mNewMsgView;

    private HwTextView mNewMsgCountTv;

    private LinearLayout mRootLayout;

    /**
     * Makes the first onResume after creation skip addExposure, because exposure for the first
     * screen is started by the layout listener added when data arrives.
     */
    private boolean isFirstIntoResume = true;

    // The number of new messages
    private int mLocalNewMsgCount = ZERO_VALUE;

    // Position of the first new message in the list
    private int mLocalPosition = ZERO_VALUE;

    /**
     * Backs the adapter by reference, so each add or remove here is followed by the matching
     * notify call to keep adapter positions in step with list indexes.
     */
    private final List<UserMessageData> mUserMessageDataList = new ArrayList<>();

    // Save the deleted message data, and use it for exposure report
    private final List<UserMessageData> mDeletedList = new ArrayList<>();

    // Collects the current and deleted messages for the exposure report
    private final List<UserMessageData> mExposureData = new ArrayList<>();

    /**
     * Resolved by name at runtime; getIdentifier yields 0 when the style is absent, and
     * AlertDialog.Builder then falls back to the context's default alert theme.
     */
    private int mDialogTheme;

    /**
     * Turns each item into a FaDetails, closes the item's running exposure and keeps only items
     * exposed at least once, then sends them with a "|"-joined list mapped from every non-null
     * input item. Position is the 1-based index in the input list, so a dropped item leaves a gap:
     * if only indexes 0 and 2 were exposed, the positions sent are 1 and 3.
     */
    private static <T> void reportMessageListData(List<UserMessageData> faDetailsList) {
        // A null list sends nothing.
        if (faDetailsList == null) {
            FaLog.error(TAG, "reportMessageListData faDetailsList is null");
            return;
        }

        FaLog.info(TAG, "reportMessageListData size is " + faDetailsList.size());
        ArrayList<FaDetails> faDetails = new ArrayList<>();

        for (int index = 0; index < faDetailsList.size(); index++) {
            // One item that is not an ExposeReportItem stops the whole method before the send, so
            // nothing at all is reported, not even items already processed.
            if (!(faDetailsList.get(index) instanceof ExposeReportItem)) {
                FaLog.warn(TAG, "reportMessageListData itemList is not extends from ExposeReportItem");
                return;
            }

            if (faDetailsList.get(index) instanceof UserMessageData) {
                UserMessageData userMessageData = faDetailsList.get(index);
                // Gets the current time so the total is updated before it is copied into faDetail
                // below.
                userMessageData.addExposeTotalTime(System.currentTimeMillis());

                FaDetails faDetail = new FaDetails();
                faDetail.setExposeCount(userMessageData.getExposeCount());
                faDetail.setExposeTotalTime(userMessageData.getExposeTotalTime());
                // Label, description and form name all take the ability name, while the FaDetails
                // ability name is taken from the service name.
                faDetail.setFaLabel(userMessageData.getAbilityName());
                faDetail.setFaDescription(userMessageData.getAbilityName());
                faDetail.setFormName(userMessageData.getAbilityName());
                faDetail.setPackageName(userMessageData.getPackageName());
                faDetail.setModuleName(userMessageData.getModuleName());
                faDetail.setAbilityName(userMessageData.getServiceName());
                faDetail.setPosition(index + 1);

                // Exposure is ended after the count and total are copied but before the area times
                // are copied.
                userMessageData.endExpose();
                setAreaExposeTimeToFaDetails(faDetail, userMessageData);

                // Items with a zero exposure count still had their totals updated and exposure
                // ended, but are left out of the event.
                if (userMessageData.getExposeCount() != 0) {
                    faDetails.add(faDetail);
                }

                FaLog.info(TAG, "reportMessageListData AbilityName is " + userMessageData.getAbilityName()
                    + "count is " + userMessageData.getExposeCount()
                );
            } else {
                ExposeReportItem exposeReportItem = (ExposeReportItem) faDetailsList.get(index);
                exposeReportItem.addExposeTotalTime(System.currentTimeMillis());
            }
        }

        // The type list is built from every non-null input item, including the ones dropped for a
        // zero count, so its length can differ from the lists built from faDetails.
        reportDynamicMessageListDataExpose(
            faDetails,
            (String) faDetailsList.stream()
                .filter(Objects::nonNull)
                .map(UserMessageSubMsgMapper.INSTANCE)
                .collect(Collectors.joining("|"))
        );
    }

    /**
     * Builds one event from "|"-joined columns of faDetails, in insertion order kept by
     * LinkedHashMap, and sends it through the analytics strategy singleton. Session and page ids
     * are read before the emptiness checks, so they belong to the moment of the call.
     */
    private static void reportDynamicMessageListDataExpose(ArrayList<FaDetails> faDetails, String typeList) {
        Predicate<FaDetails> nonNullPredicate = Objects::nonNull;
        FaLog.info(TAG, "reportDynamicMessageListDataExpose");

        String formDescriptionList = "NA";
        String positionList;
        if (faDetails == null) {
            FaLog.error("ReportUtil", "getPositionList null");
            positionList = "NA";
        } else {
            positionList = (String) faDetails.stream()
                .filter(nonNullPredicate)
                .map(PositionFunction.INSTANCE)
                .collect(Collectors.joining("|"));
        }
        String abInfo = AbTestUtils.getAbInfo();
        String pageStayId = ReportUtil.getPageUuid();
        String sessionId = ReportUtil.getSessionId();
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        // An empty detail list sends nothing, which happens when no item had a non-zero exposure
        // count.
        if (CollectionUtil.isEmpty(faDetails)) {
            FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportMessageCardExpose faDetails is empty");
            return;
        }

        String packageNameList = ReportUtil.joinPackageNames(faDetails);
        String exposeCountList = ReportUtil.joinFormTypes(faDetails);
        FaLog.debug("HiAnalyticsSyncOperationsStrategy",
            "reportMessageCardExpose exposeCountList is " + exposeCountList);
        String exposeTimeList = ReportUtil.joinFormTypeIds(faDetails);
        FaLog.debug("HiAnalyticsSyncOperationsStrategy",
            "reportMessageCardExpose exposeTimeList is " + exposeTimeList);
        // If the joined package names come out empty, the event is not sent.
        if (TextUtils.isEmpty(packageNameList)) {
            FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportMessageCardExpose params error");
            return;
        }

        // The key order here is the order of the fields in the sent map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", sessionId);
        map.put("page_stay_id", pageStayId);
        if (faDetails == null) {
            FaLog.error("ReportUtil", "getHaDescriptionList null");
        } else {
            formDescriptionList = (String) faDetails.stream()
                .filter(nonNullPredicate)
                .map(FaDetails::getFaDescription)
                .map(FallbackStringFunction.INSTANCE)
                .collect(Collectors.joining("|"));
        }
        map.put("form_description", formDescriptionList);
        map.put("package_name_list", packageNameList);
        map.put("module_name_list", ReportUtil.joinModuleNames(faDetails));
        map.put("ability_name_list", ReportUtil.joinAbilityNames(faDetails));
        map.put("title_list", ReportUtil.joinTitles(faDetails));
        map.put("ab_info", abInfo);
        map.put("form_name_list", ReportUtil.joinFormNames(faDetails));
        map.put("expose_count_list", exposeCountList);
        map.put("expose_time_list", exposeTimeList);
        map.put("position", positionList);
        map.put("type_list", typeList);
        // The strategy gets the same faDetails together with the map before the map is logged and
        // sent.
        strategy.putExposeLists(map, faDetails);
        LogHelper.logEventMap(new StringBuilder().append("eventId\uff1a").append(991680074), " \uff0cmapValue: ", map,
            "HiAnalyticsSyncOperationsStrategy");
        // The event id passed here is the same one written into the log line above.
        strategy.onEvent(0, 991680074, map);
    }

    /**
     * Copies the maximum exposed area and the four area-duration buckets; if either argument is
     * null, nothing is copied.
     */
    private static void setAreaExposeTimeToFaDetails(FaDetails faDetails, UserMessageData userMessageData) {
        if (faDetails == null || userMessageData == null) {
            FaLog.warn(TAG, "faDetails or userMessageData is null");
            return;
        }

        faDetails.setExposeMaxArea(userMessageData.getExposeMaxArea());
        faDetails.setFiveAreaTime(userMessageData.getFiveAreaTime());
        faDetails.setTenAreaTime(userMessageData.getTenAreaTime());
        faDetails.setTwentyAreaTime(userMessageData.getTwentyAreaTime());
        faDetails.setFiftyAreaTime(userMessageData.getFiftyAreaTime());
    }

    /**
     * Clear all expose data of list
     *
     * @param mDataList list
     */
    public static void clearMessageListExposureData(List<UserMessageData> mDataList) {
        // Resets start time, total time, count, last visible status and area times on every item,
        // so that a later report counts from zero; a null list is ignored.
        if (mDataList == null) {
            FaLog.info(TAG, "clearMessageListExposureData mDataList is null");
            return;
        }

        for (int index = 0; index < mDataList.size(); index++) {
            mDataList.get(index).setExposeStartTime(ZERO_VALUE);
            mDataList.get(index).setExposeTotalTime(ZERO_VALUE);
            mDataList.get(index).setExposeCount(ZERO_VALUE);
            mDataList.get(index).setLastVisibleStatus(ZERO_VALUE);
            mDataList.get(index).resetExposeAreaTime();
        }

        FaLog.info(TAG, "clearMessageListExposureData cleared");
    }

    @Override
    public void initViews() {
        // The action bar is set up before setContentView with the service-message title.
        PhoneViewUtils.setActivityActionbar(this, getResources().getString(StringResources.service_message));
        setContentView(LayoutResources.activity_message_list);

        // Looked up again in handleMsgMoreEvent; this copy is used by the clear-all dialog.
        mDialogTheme = getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        mEmptyLayout = findViewById(ViewIds.empty_layout);
        mRootLayout = findViewById(ViewIds.root_layout);
        mNewMsgView = findViewById(ViewIds.new_message_layout);
        mNewMsgCountTv = findViewById(ViewIds.new_message_count);
        mRecyclerView = findViewById(ViewIds.content_rv);
        // Kept in a field because the child-attach listener maps an attached view to its adapter
        // position through it.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Set add and delete animation
        CustomItemAnimator animator = new CustomItemAnimator();
        mRecyclerView.setItemAnimator(animator);

        loadingLayout = findViewById(ViewIds.loading_layout);
        mMessageIcon = findViewById(ViewIds.message_icon);
        // In right-to-left languages the message icon is mirrored horizontally.
        if (Utils.isMirrorLanguage()) {
            mMessageIcon.setRotationY(180);
        }
        // The loading view is made visible and placed with a 36dp offset; it is hidden again once
        // data arrives in onMessagesLoaded.
        setLayoutRule(loadingLayout, DimenRes.ui_36_dp);
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mRootLayout, this);
    }

    @Override
    public void adaptDeviceType() {
        // Both steps depend on orientation and device type, so they are run again here;
        // showEmptyLayout places the empty view again through setLayoutRule when the list is
        // empty.
        PhoneViewUtils.adaptLayoutWithConfigurationChange(mRootLayout, this);
        showEmptyLayout();
    }

    @Override
    public void initData() {
        // Read before it is reset to zero further down; handleNewMsgView later adds the loaded
        // count to this value.
        mLocalNewMsgCount = SharedPrefsUtil.getPreferenceInt(
            EnvironmentUtil.getPackageContext(), "new_message_number_key", ZERO_VALUE);
        // Runs before the adapter is created, so the preset guide message, when present, is always
        // the first item.
        handlePresetData();
        messageListAdapter = new MessageListAdapter(this, mUserMessageDataList);
        mRecyclerView.setAdapter(messageListAdapter);
        messageListAdapter.setItemLongClickListener((position, view) -> showLongClickPop(position, view));
        messageListAdapter.setItemClickListener(((position, view) -> {
            // Rejects positions outside 0..size-1, such as stale positions from a view that is
            // being removed.
            if (position < ZERO_VALUE || position > mUserMessageDataList.size() - 1) {
                FaLog.error(TAG, "position is invalid");
                return;
            }

            UserMessageData userMessageData = mUserMessageDataList.get(position);
            // Sub-message id "0" marks the local guide message; its template id holds the guide
            // link URL, which is opened in WebDetailActivity, and every other message goes through
            // handleJumpFaLink.
            if (TextUtils.equals(userMessageData.getSubMsgId(), "0")) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", userMessageData.getTemplateId());
                bundle.putString("PAGE_NAME", TAG);
                Intent intent = new Intent(MessageListActivity.this, WebDetailActivity.class);
                // NEW_TASK lets the web page be started through the collector helper with the same
                // bundle.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                ActivityCollector.startActivity(MessageListActivity.this, intent, bundle);
            } else {
                handleJumpFaLink(mUserMessageDataList.get(position), position);
            }
        }));

        // The query starts only after the adapter is attached, so load results can be inserted
        // straight away.
        handleFetchMessageData();
        // The scroll and attach listeners are added once here and act on whatever the list holds
        // at the time.
        addScrollListenerForExpose();
        // Reset the stored new message count
        SharedPrefsUtil.storePreferenceInt(
            EnvironmentUtil.getPackageContext(), "new_message_number_key", ZERO_VALUE);

        // Hide the message tips on the main view
        SharedPrefsUtil.storePreferenceBoolean(this, "show_main_view_msg_tips_key", false);
        // Set the message pop-up flag to false so it will not pop up again
        if (SharedPrefsUtil.getPreferenceBoolean(this, "show_message_pop_key", true)) {
            // One-time flag: after the first visit the read default no longer applies, so the
            // pop-up is not shown again.
            SharedPrefsUtil.storePreferenceBoolean(this, "show_message_pop_key", false);
        }

        // Same one-time pattern: a value still at its default of true is turned to false on the
        // first visit.
        if (SharedPrefsUtil.getPreferenceBoolean(this, "open_message_system_key", true)) {
            SharedPrefsUtil.storePreferenceBoolean(this, "open_message_system_key", false);
        }
    }

    /**
     * Shows the item menu anchored at the pressed view. The listener gets the message and index
     * captured at the moment of the press, so both are checked here against the current list.
     */
    private void showLongClickPop(int index, View view) {
        if (index < ZERO_VALUE || index > mUserMessageDataList.size() - 1) {
            FaLog.error(TAG, "index is invalid");
            return;
        }

        UserMessageData userMessageData = mUserMessageDataList.get(index);
        PopupMenu popMenu = new PopupMenu(this, view);
        popMenu.getMenuInflater().inflate(MenuIds.message_long_click_menu, popMenu.getMenu());
        popMenu.show();
        // The listener is set after show(); clicks can only arrive later from the UI thread, so
        // none are lost.
        popMenu.setOnMenuItemClickListener(new MessageItemMenuListener(this, userMessageData, index));
    }

    /**
     * Only the delete entry is acted on, and true is always returned so the menu event counts as
     * handled. A preset message is removed at once and marked in preferences so that
     * handlePresetData never builds it again; any other message is left in the list here and
     * handed, with its index, to a background delete task.
     */
    public boolean onMessageMenuItemClick(UserMessageData userMessageData, int index, MenuItem item) {
        if (item.getItemId() == ViewIds.delete_message) {
            // The preset message is only stored locally
            if (TextUtils.equals(userMessageData.getSubMsgId(), "0")) {
                SharedPrefsUtil.storePreferenceBoolean(this, "has delete preset message", true);
                // Must run before remove, because joinDeletedList reads the item by index.
                joinDeletedList(index);
                mUserMessageDataList.remove(index);
                messageListAdapter.notifyItemRemoved(index);
                showEmptyLayout();
            } else {
                deleteMessage(userMessageData, index);
            }
        }
        return true;
    }

    private void handleFetchMessageData() {
        // The history query runs on the thread pool; its callback object holds this activity for
        // the result.
        PriorityThreadPoolUtil.executor(new QueryMsgHistoryTask(mPresenter, new MessageListDataCallback(this)));
    }

    /**
     * Adds the guide message only if it was never deleted and both the cover and link URLs are
     * stored; for example, a stored cover with a missing link adds nothing.
     */
    private void handlePresetData() {
        if (SharedPrefsUtil.getPreferenceBoolean(this, "has delete preset message", false)) {
            FaLog.info(TAG, "had delete preset message");
            return;
        }

        String coverUrl = SharedPrefsUtil.getPreferenceString(this, "SERVICE_NOTIFY_GUIDE_COVER", null);
        String linkUrl = SharedPrefsUtil.getPreferenceString(this, "SERVICE_NOTIFY_GUIDE_LINK", null);
        if (TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(linkUrl)) {
            FaLog.error(TAG, "preset message cover or link is empty");
            return;
        }

        // Build the preset guide message
        UserMessageData presetMessage = new UserMessageData();
        presetMessage.setSubMsgId("0");
        presetMessage.setLogoUrl(coverUrl);
        presetMessage.setServiceName("com.huawei.ohos.melnenix");
        presetMessage.setPackageName("com.huawei.ohos.melnenix");
        presetMessage.setAbilityName("com.huawei.ohos.melnenix");
        presetMessage.setModuleName("com.huawei.ohos.melnenix");
        presetMessage.setTemplateId(linkUrl);
        // The creation time is set to the time this list is built, so it changes on every visit.
        presetMessage.setCreateTime(System.currentTimeMillis());
        mUserMessageDataList.add(presetMessage);
    }

    /**
     * Empty results only hide the loading view and update the empty state. Otherwise the items are
     * appended after any preset or cloud items, only the inserted range is announced, and the list
     * scrolls to its last item. For example, with one preset item and 5 loaded,
     * notifyItemRangeInserted(1, 5) runs and the list scrolls to index 5.
     */
    public void onMessagesLoaded(List<UserMessageData> userMessageDataList) {
        if (CollectionUtil.isEmpty(userMessageDataList)) {
            FaLog.error(TAG, "data is null");
            loadingLayout.setVisibility(View.GONE);
            showEmptyLayout();
            return;
        }

        int initPosition = mUserMessageDataList.size();
        mUserMessageDataList.addAll(userMessageDataList);
        messageListAdapter.notifyItemRangeInserted(initPosition, userMessageDataList.size());
        mRecyclerView.scrollToPosition(mUserMessageDataList.size() - 1);

        // Passes only the count just loaded; handleNewMsgView adds it to the stored count.
        handleNewMsgView(userMessageDataList.size());
        loadingLayout.setVisibility(View.GONE);
        showEmptyLayout();
        // The child-attach listener and the one-shot layout listener together start exposure for
        // the items drawn after this insert.
        FaTableHelper.registerChildAttachListener(mRecyclerView, mUserMessageDataList, TAG);
        setRecyclerViewDrawListener();
    }

    private void addScrollListenerForExpose() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A drag start restarts exposure for the visible items; every scroll state change
                // then recalculates which items are visible.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    FaTableHelper.addExposure(mRecyclerView, mUserMessageDataList, TAG);
                }
                calculateMessageListItemVisibility();
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Once the first new message comes into view, the banner is hidden, just as
                // tapping it would do after scrolling there.
                int topView = mLayoutManager.getPosition(view);
                if (mNewMsgView.getVisibility() == View.GONE) {
                    FaLog.info(TAG, "no need deal");
                    return;
                }

                if (mLocalPosition == topView) {
                    mNewMsgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                FaLog.info(TAG, "child Detached From Window");
            }
        });
    }

    /**
     * Adds the loaded count to the stored one and shows the banner only when the sum is above two
     * and the list is not empty. The first new message is taken to be sum items from the end: a
     * stored count of 1 plus 4 loaded is 5, and with 9 items the banner targets index 4. If the
     * sum exceeds the list size the target is negative, and a tap only hides the banner.
     */
    private void handleNewMsgView(int newMessageCount) {
        FaLog.info(TAG, "new message count: " + mLocalNewMsgCount + newMessageCount);
        mLocalNewMsgCount = mLocalNewMsgCount + newMessageCount;
        if (mLocalNewMsgCount <= NEW_MESSAGE_MIN_COUNT) {
            FaLog.info(TAG, "new message count <= " + NEW_MESSAGE_MIN_COUNT);
            return;
        }

        if (CollectionUtil.isEmpty(mUserMessageDataList)) {
            FaLog.info(TAG, "data is empty,no need show");
            return;
        }

        mNewMsgView.setVisibility(View.VISIBLE);
        // getQuantityString picks the plural form for the count and inserts the count into it.
        mNewMsgCountTv.setText(String.format(Locale.ROOT, getResources().getQuantityString(
            StringIds.new_message_count, mLocalNewMsgCount, mLocalNewMsgCount)));
        mLocalPosition = mUserMessageDataList.size() - mLocalNewMsgCount;
        mNewMsgView.setOnClickListener((view) -> {
            mNewMsgView.setVisibility(View.GONE);
            if (mLocalPosition >= ZERO_VALUE && mLocalPosition <= mUserMessageDataList.size() - 1) {
                mRecyclerView.smoothScrollToPosition(mLocalPosition);
            } else {
                FaLog.error(TAG, "index is invalid");
            }
        });
    }

    /**
     * Reads the first and last visible positions and updates each item's exposure from them. It
     * does nothing if no adapter is set, and a NullPointerException from the layout manager only
     * logs, leaving exposure unchanged for that pass.
     */
    public void calculateMessageListItemVisibility() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            int count = mUserMessageDataList.size();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
                return;
            }

            LogHelper.logWithNumber("MessageList count = ", count, TAG);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            try {
                int firstPosition;
                int lastPosition;
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                calculateMessageListItemVisibilityIndex(count, firstPosition, lastPosition, linearLayoutManager);
            } catch (NullPointerException e) {
                FaLog.error(TAG, "NullPointerException from android api");
            }
        }
    }

    /**
     * Items inside [first, last] get their visible area updated from their view and start timing
     * once per visible run, which is when the count goes up; every other item ends its exposure.
     * With nothing visible both positions are RecyclerView.NO_POSITION (-1), so every item ends.
     * For example, first 2 and last 4 in six items time 2 to 4 and end 0, 1 and 5.
     */
    private void calculateMessageListItemVisibilityIndex(
        int count, int firstPosition, int lastPosition, LinearLayoutManager linearLayoutManager) {
        for (int index = 0; index < count; index++) {
            UserMessageData userMessageData = mUserMessageDataList.get(index);

            // Check if the position is visible.
            if (index >= firstPosition && index <= lastPosition) {
                ExposeAreaUtil.setExposeAreaToExposeReportItem(userMessageData,
                    linearLayoutManager.findViewByPosition(index));

                // Start calculating the exposure time.
                if (!userMessageData.isHaveStartTime()) {
                    userMessageData.addExposeCount();
                    userMessageData.setExposeStartTime(System.currentTimeMillis());
                }
            } else {
                userMessageData.endExpose();
            }
        }
    }

    /**
     * Does nothing once the activity is finishing or before the adapter exists. The index must
     * still be within the list, or remove throws; the item joins mDeletedList before removal so
     * that its exposure is still reported at finish.
     */
    public void removeMessageItem(UserMessageData userMessageData, int index) {
        if (messageListAdapter == null || isFinishing()) {
            return;
        }

        reportMessageLongClick(userMessageData);
        joinDeletedList(index);

        mUserMessageDataList.remove(index);
        messageListAdapter.notifyItemRemoved(index);
        showEmptyLayout();
    }

    private void deleteMessage(UserMessageData userMessageData, int index) {
        // Runs the delete on the thread pool; the callback is given the item and its index for the
        // follow-up.
        PriorityThreadPoolUtil.executor(new HistoryDeleteTask(mPresenter, userMessageData,
            new MessageDataCallback(this, userMessageData, index)));
    }

    /**
     * Only views with RelativeLayout params are changed; any other kind is left untouched and
     * hidden. In portrait the top margin is 0.4 times (real height minus status bar), minus the
     * toolbar height and the given dimension: 2400px and 100px give 920, minus 150 and 108 for
     * 36dp at density 3, which is 662. Portrait is tested first, so tablets in portrait also use
     * 0.4. Phones in landscape are centered with no margin, and other landscape devices use 0.5.
     */
    private void setLayoutRule(View view, int id) {
        if (!(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            FaLog.error(TAG, "layout params is not relative layout params");
            return;
        }

        // The view is made visible before the branches, so a device that matches none of them
        // shows the view with its layout params unchanged.
        view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (DeviceManagerUtil.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            float topScale = (PhoneScreenUiUtil.getRealScreenHeight() - ScreenUiUtil.getStatusBarHeight(this));
            layoutParams.topMargin = ((int) (topScale * PORTRAIT_CONTENT_SCALE))
                - PhoneScreenUiUtil.getToolbarHeight(this)
                - (int) getResources().getDimension(id);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams);
        } else if (DeviceManagerUtil.isCellPhone() && DeviceManagerUtil.getScreenOrientation(this) ==
            Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.topMargin = 0;
            view.setLayoutParams(layoutParams);
        } else if (DeviceManagerUtil.isTablet()) {
            float topScale = (PhoneScreenUiUtil.getRealScreenHeight() - ScreenUiUtil.getStatusBarHeight(this));
            layoutParams.topMargin = ((int) (topScale * LANDSCAPE_PAD_CONTENT_SCALE))
                - PhoneScreenUiUtil.getToolbarHeight(this)
                - (int) getResources().getDimension(id);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Recalculates visibility after the next layout pass, when the newly inserted rows have views;
     * the listener removes itself so later layouts don't trigger it again.
     */
    private void setRecyclerViewDrawListener() {
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                calculateMessageListItemVisibility();

                // Only needed once after the layout
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * When there are messages, the empty view is hidden and the list shown. When there are none,
     * setLayoutRule makes the empty view visible and places it with a 60dp offset, and the list's
     * visibility is left as it is.
     */
    private void showEmptyLayout() {
        if (mEmptyLayout == null) {
            FaLog.error(TAG, "emptyLayout is null");
            return;
        }

        if (!mUserMessageDataList.isEmpty()) {
            FaLog.info(TAG, "message list is not empty");
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            return;
        }

        setLayoutRule(mEmptyLayout, DimenRes.ui_60_dp);
    }

    /**
     * The index must be valid for the current list. The current time is folded into the item's
     * total before the item is kept in mDeletedList, so its exposure up to removal counts in the
     * report sent at finish.
     */
    private void joinDeletedList(int index) {
        UserMessageData userMessageData = mUserMessageDataList.get(index);
        if (userMessageData == null) {
            FaLog.warn(TAG, "joinDeletedList, invalid userMessageData");
            return;
        }

        userMessageData.addExposeTotalTime(System.currentTimeMillis());
        mDeletedList.add(userMessageData);
        FaLog.info(TAG,
            "joinDeletedList, index is " + index + " and getExposeStartTime is " + userMessageData.getExposeStartTime()
        );
    }

    /**
     * The emptiness flags are read on the calling thread and the gathering runs on a worker;
     * nothing is queued when both lists are empty or the views were never set up.
     */
    private void reportMessageData() {
        boolean isNotEmptyOfList = CollectionUtil.isNotEmpty(mUserMessageDataList);
        boolean isNotEmptyOfDeletedList = CollectionUtil.isNotEmpty(mDeletedList);
        FaLog.info(TAG, "isNotEmptyOfList:" + isNotEmptyOfList + " isNotEmptyOfDeletedList:" + isNotEmptyOfDeletedList);
        if (mRecyclerView != null && (isNotEmptyOfList || isNotEmptyOfDeletedList)) {
            PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                @Override
                public void run() {
                    reportMessageDataHelper(isNotEmptyOfList, isNotEmptyOfDeletedList);
                }
            });
        }
    }

    /**
     * Current items go first and deleted ones after them, so report positions follow that order.
     * The counters are reset only after the report is built.
     */
    private void reportMessageDataHelper(boolean isNotEmptyOfList, boolean isNotEmptyOfDeletedList) {
        if (isNotEmptyOfList) {
            mExposureData.addAll(mUserMessageDataList);
        }
        if (isNotEmptyOfDeletedList) {
            mExposureData.addAll(mDeletedList);
        }
        reportMessageListData(mExposureData);
        clearMessageListExposureData(mExposureData);
    }

    @Override
    public void finish() {
        // The report is queued after super.finish(), so it still runs while the activity closes.
        super.finish();
        FaLog.info(TAG, "is finish");
        reportMessageData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.message_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If either menu item is missing, the menu is passed on unchanged.
        MenuItem clearMsg = menu.findItem(ViewIds.clear_message);
        MenuItem msgSetting = menu.findItem(ViewIds.message_settings);
        if (clearMsg == null || msgSetting == null) {
            return super.onPrepareOptionsMenu(menu);
        }

        // Clear-all is disabled on an empty list and enabled again once items exist; this runs
        // each time the menu is prepared.
        if (mUserMessageDataList.isEmpty()) {
            clearMsg.setEnabled(false);
        } else {
            clearMsg.setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Despite its name, this holds the menu item id, not a list position.
        int position = item.getItemId();
        if (position == ViewIds.clear_message) {
            // The menu choice is reported before its action starts; ids other than the two handled
            // are only logged.
            reportMessageMoreClick(CLEAR_ALL_MESSAGE);
            showClearMsgDialog();
        } else if (position == ViewIds.message_settings) {
            reportMessageMoreClick(MESSAGE_SETTING);
            gotoMessageSettings();
        } else {
            FaLog.error(TAG, "invalid item");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirm reports state 1 and clears; cancel reports state 0 and does nothing else.
     */
    private void showClearMsgDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, mDialogTheme)
            .setMessage(StringResources.is_clear_all_message)
            .setPositiveButton(StringResources.clear_all, (dialogInterface, i) -> {
                reportSwitchButtonStatus(1); // clear msg
                handleClearMsg();
            })
            .setNegativeButton(StringResources.cancel, ((dialogInterface, i) -> {
                reportSwitchButtonStatus(0); // cancel clear msg
            }))
            .create();

        NotchUtil.adaptDialogLayout(dialog);
        dialog.show();
        // The colour is set after show(), because the dialog's buttons are set up when it is first
        // shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources()
            .getColor(ColorIds.color_error));
    }

    private void handleClearMsg() {
        // The banner is hidden at once, before the background delete finishes.
        mNewMsgView.setVisibility(View.GONE);

        // Marked as deleted so the preset guide message is not built again on later visits, as in
        // a single delete.
        SharedPrefsUtil.storePreferenceBoolean(this, "has delete preset message", true);
        // The delete-all result is applied in onMessagesCleared through the callback object
        // holding this activity.
        PriorityThreadPoolUtil.executor(new DeleteAllMsgHistoryTask(mPresenter, new MessageListCallback(this)));
    }

    private void gotoMessageSettings() {
        ActivityCollector.startActivity(this, new Intent(this, MessageSettingsActivity.class));
    }

    /**
     * Encodes three switches as "a|b|c", with 1 for on and 0 for off or missing: first "open",
     * second unset, third "on" gives "1|0|1". Settings and page ids are read on the calling
     * thread; the record is filled and sent twice on a worker, once through the HiView report and
     * once through the analytics strategy.
     */
    private void reportSwitchButtonStatus(int optMsgState) {
        StringBuilder switchButtonStatus = new StringBuilder();
        String personalInformationSwitch = Settings.System.getString(
            getContentResolver(), "melnenix_personal_recommendation_confirm_state");
        String personalAdInformationSwitch = Settings.System.getString(
            getContentResolver(), "melnenix_personal_ad_recommendation_confirm_state");
        String improvementPlanSwitch = FaTableHelper.readSecureSetting("melnenix_improvement_plan_status");
        StringBuilder statusBuilder = switchButtonStatus
            .append("open".equals(personalInformationSwitch) ? "1|" : "0|")
            .append(!"open".equals(personalAdInformationSwitch) ? "0|" : "1|")
            .append(TextUtils.equals("on", improvementPlanSwitch) ? "1" : "0");
        ContentRecord.Builder contentBuilder = new ContentRecord.Builder();
        String firstPageName = ReportUtil.getPageUuid();
        String sessionId = ReportUtil.getSessionId();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                contentBuilder.currType = optMsgState;
                contentBuilder.firstPageName = firstPageName;
                contentBuilder.buttonTitle = "clear all message";
                contentBuilder.switchStatusInfo = statusBuilder.toString();
                contentBuilder.eventId = 991680021;
                contentBuilder.sessionId = sessionId;
                hiViewReport.onDialogDismiss(new ContentRecord(contentBuilder));
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                ContentRecord contentRecord = new ContentRecord(contentBuilder);
                strategy.reportClickSwitchEvent(991680021, contentRecord);
            }
        });
    }

    /**
     * Sends a card event for a message removed after its delete finished; a null message sends
     * nothing. The ids are read on the worker at send time.
     */
    private void reportMessageLongClick(UserMessageData userMessageData) {
        if (userMessageData == null) {
            FaLog.error(TAG, "userMessageData is null");
            return;
        }

        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageStayId = ReportUtil.getPageUuid();
                UserMessageEvent.UserMessageEventBuilder eventBuilder = new UserMessageEvent.UserMessageEventBuilder();
                eventBuilder.pageStayId = pageStayId;
                eventBuilder.packageNameList = userMessageData.getPackageName();
                eventBuilder.formName = userMessageData.getAbilityName();
                eventBuilder.formDescription = userMessageData.getAbilityName();
                eventBuilder.moduleName = userMessageData.getAbilityName();
                eventBuilder.abilityName = userMessageData.getModuleName();
                eventBuilder.abInfoList = AbTestUtils.getAbInfo();
                eventBuilder.sessionId = sessionId;
                eventBuilder.moduleId = 991680084;
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportMessageCardClick(991680084, new UserMessageEvent(eventBuilder));
            }
        });
    }

    /**
     * Sends session, page and chosen option code on a worker thread.
     */
    private void reportMessageMoreClick(String option) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageStayId = ReportUtil.getPageUuid();
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportMessageMoreClick");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageStayId);
                LogHelper.logMapValue(map,
                    LogHelper.putAndCreateBuilder(map, "option", option, "reportMessageMoreClick mapValue: "),
                    "HiAnalyticsSyncOperationsStrategy");
                strategy.onEvent(0, 991680085, map);
            }
        });
    }

    /**
     * Sends a card click with the tapped position; type is "1" for a regular message and "0" for
     * the preset guide message.
     */
    public void reportMessageClick(UserMessageData userMessageData, int position) {
        if (userMessageData == null) {
            FaLog.error(TAG, "userMessageData is null");
            return;
        }

        String isPresetMessage;
        isPresetMessage = !TextUtils.equals(userMessageData.getSubMsgId(), "0") ? "1" : "0";
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String pageStayId = ReportUtil.getPageUuid();
                UserMessageEvent.UserMessageEventBuilder eventBuilder = new UserMessageEvent.UserMessageEventBuilder();
                eventBuilder.pageStayId = pageStayId;
                eventBuilder.position = position;
                eventBuilder.packageNameList = userMessageData.getPackageName();
                eventBuilder.formName = userMessageData.getAbilityName();
                eventBuilder.formDescription = userMessageData.getAbilityName();
                eventBuilder.moduleName = userMessageData.getServiceName();
                eventBuilder.abilityName = userMessageData.getModuleName();
                eventBuilder.type = isPresetMessage;
                eventBuilder.abInfoList = AbTestUtils.getAbInfo();
                eventBuilder.sessionId = sessionId;
                eventBuilder.moduleId = 991680079;
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportMessageCardClick(991680079, new UserMessageEvent(eventBuilder));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's running animations so they don't outlive the activity.
        if (messageListAdapter != null) {
            messageListAdapter.cancelAnimation();
        }
        FaLog.info(TAG, "is onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "is onResume");
        // Only the first resume is skipped; later ones restart exposure for visible items, pairing
        // with the end of exposure in onPause.
        if (isFirstIntoResume) {
            isFirstIntoResume = false;
            FaLog.info(TAG, "first into onResume");
            return;
        }

        if (mRecyclerView != null && CollectionUtil.isNotEmpty(this.mUserMessageDataList)) {
            FaTableHelper.addExposure(mRecyclerView, this.mUserMessageDataList, TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FaLog.info(TAG, "is onPause");
        // Ends exposure for the visible items when the page is left, so time spent in the
        // background is not counted.
        if (mRecyclerView != null && CollectionUtil.isNotEmpty(this.mUserMessageDataList)) {
            FaTableHelper.endExposureForVisibleItems(mRecyclerView, this.mUserMessageDataList, TAG);
        }
    }

    /**
     * Builds a per-message dialog whose context, data and created dialog are held by a
     * UserMessageDialog, which the button listeners receive. The icon is loaded with Glide, using
     * a placeholder picked by dark mode both while loading and on error. The unsubscribe text is
     * formatted with the message's template title.
     */
    public void handleMsgMoreEvent(UserMessageData userMessageData) {
        UserMessageDialog userMessageDialog = new UserMessageDialog(this, userMessageData);
        int dialogTheme = getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(userMessageDialog.context, dialogTheme);
        View view = LayoutInflater.from(userMessageDialog.context).inflate(LayoutResources.dialog_msg_more_event, null);
        builder.setView(view);
        userMessageDialog.dialog = builder.setNegativeButton(StringResources.cancel, NegativeButtonListener.INSTANCE)
            .create();
        NotchUtil.adaptDialogLayout(userMessageDialog.dialog);
        ((HwTextView) view.findViewById(ViewIds.fa_name))
            .setText(userMessageDialog.data.getAbilityName());
        ImageView faIcon = view.findViewById(ViewIds.fa_icon);
        int placeholderIcon;
        if (Utils.isDarkMode(userMessageDialog.context)) {
            placeholderIcon = DrawableIds.ic_blank_dark;
        } else {
            placeholderIcon = DrawableIds.ic_blank_light;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholderIcon).error(placeholderIcon)
            .transform(new CenterCrop());
        GlideUtil.loadImageByUrl(userMessageDialog.context, userMessageDialog.data.getLogoUrl(), options,
            faIcon, false, null);
        HwButton cancelAcceptButton = view.findViewById(ViewIds.cancel_accept);
        cancelAcceptButton.setText(String.format(Locale.ROOT,
            userMessageDialog.context.getString(StringResources.no_accept_message_type),
            userMessageDialog.data.getTemplateTitle()));
        cancelAcceptButton.setOnClickListener(new SubscribeMessageClickListener(userMessageDialog));
        view.findViewById(ViewIds.notification_manager)
            .setOnClickListener(new OpenMessageManagerClickListener(userMessageDialog));
        userMessageDialog.dialog.show();
        // The cancel button text size is set after show(), because the buttons exist only then.
        userMessageDialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    }

    /**
     * Method for handling jump fa link
     *
     * @param userMessageData User message data
     * @param position The position of the message
     */
    private void handleJumpFaLink(
        UserMessageData userMessageData, int position) {
        // Needs a service link carrying an FA link, or nothing happens and nothing is reported.
        if (userMessageData.getServiceLink() == null) {
            FaLog.error(TAG, "ServiceLink is null");
            return;
        }

        ServiceLink.FaLinkInteraction faLinkInteraction = userMessageData.getServiceLink().getFaLink();
        if (faLinkInteraction == null) {
            FaLog.error(TAG, "faLinkInteraction is null");
            return;
        }

        // If any one of module, service or package is missing, all three are overwritten from the
        // message itself, including any that were set.
        if (faLinkInteraction.getModuleName() == null
            || faLinkInteraction.getServiceName() == null || faLinkInteraction.getPackageName() == null) {
            faLinkInteraction.setModuleName(userMessageData.getModuleName());
            faLinkInteraction.setServiceName(userMessageData.getServiceName());
            faLinkInteraction.setPackageName(userMessageData.getPackageName());
        }

        FaAbilityUtil.startAbilityByFaLink(this, faLinkInteraction);
        // The read flag is set on the shown item at once, and its stored state is updated on a
        // worker thread.
        userMessageData.setReadFlag(true);
        UserMsgHistoryManager historyManager = UserMsgHistoryManager.getInstance();
        RedFlagUpdateCallback redFlagUpdateCallback = RedFlagUpdateCallback.INSTANCE;
        PriorityThreadPoolUtil.executor(new UserMsgQueryTask(historyManager, userMessageData, redFlagUpdateCallback));
        // The click is reported only for a link that was actually started.
        reportMessageClick(userMessageData, position);
    }

    /**
     * Appends the given messages to the list and then requests the cloud message data
     *
     * @param userMessages List<UserMessageData> object.
     */
    public void onCloudMessagesLoaded(List<UserMessageData> userMessages) {
        // With no message on the device the cloud is still asked; onMessagesLoaded then hides the
        // loading view and shows the empty layout if it has none either.
        if (CollectionUtil.isEmpty(userMessages)) {
            FaLog.error(TAG, "data is null");
            getCloudMessageData();
            return;
        }

        // The new items go after those already shown, then the list scrolls to the last item.
        int initPosition = mUserMessageDataList.size();
        mUserMessageDataList.addAll(userMessages);
        messageListAdapter.notifyItemRangeInserted(initPosition, userMessages.size());
        mRecyclerView.scrollToPosition(mUserMessageDataList.size() - 1);
        // Cloud data is requested after the insert; the layout listener then starts exposure for
        // the rows just added.
        getCloudMessageData();
        setRecyclerViewDrawListener();
    }

    /**
     * Request cloud message data
     */
    private void getCloudMessageData() {
        // The cloud request runs on the thread pool, and its update callback holds this activity.
        PriorityThreadPoolUtil.executor(new MessageListRunnable(mPresenter, 2, new MessageListUpdateCallback(this)));
    }

    /**
     * Acts only on a successful clear, and not while finishing or before the adapter exists. Each
     * item joins mDeletedList before the list is emptied so its exposure is still reported; the
     * whole set changes, so notifyDataSetChanged is used.
     */
    public void onMessagesCleared(Boolean isClear) {
        if (messageListAdapter == null || isFinishing()) {
            return;
        }

        if (isClear) {
            for (int index = 0; index < mUserMessageDataList.size(); index++) {
                joinDeletedList(index);
            }

            mUserMessageDataList.clear();
            messageListAdapter.notifyDataSetChanged();
            showEmptyLayout();
        }
    }
}
