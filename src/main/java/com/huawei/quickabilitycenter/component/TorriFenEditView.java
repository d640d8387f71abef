/*
 * Shows an editable grid of cards held in one shared list, mList, which the adapter, the drag
 * helper and the bubble popup all receive. The constructor inflates the layout into this view,
 * then wires the toolbar, the add button and a RecyclerView that uses two adapter delegates and an
 * item touch helper for dragging. Loading and deleting data goes through the presenter, which
 * calls back into showContentView or showEmptyView. adaptDeviceType rebuilds sizes, padding and
 * the layout manager when the screen changes. Scroll, pause and expose callbacks feed usage and
 * exposure reporting.
 */
package com.huawei.quickabilitycenter.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.report.ActionCounter;
import app.expose.report.ReportUtil;
import app.gallery.ui.callbacks.ExposeCallback;
import ability.resource.DimenRes;
import ability.resource.ViewIds;
import ability.resource.LayoutResources;
import ability.resource.GuideIds;
import ability.resource.StringResources;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.AppUninstallEvent;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NetworkUtils;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.adapter.TorriFenAdapter;
import com.huawei.quickabilitycenter.adapter.QuickEditAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.QuickEditDiffCallBack;
import com.huawei.quickabilitycenter.adapter.XiaoYiAdapterDelegate;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.quickabilitycenter.ui.presenter.TorriFenEditPresenter;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.TorriFenGridUtils;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import huawei.android.widget.HwToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import torrifen.component.callbacks.ObtainCardFailureTask;

public class TorriFenEditView extends LinearLayout implements ExposeCallback {

    private static final String TAG = "TorriFenEditView";

    /**
     * Card count at which the limit notice is shown; it is also the number written into that
     * notice's text.
     */
    private static final int MAX_ITEM_NUM = 20;

    /**
     * Multiplier on the per-row item count from the grid helper, so each item spans two columns of
     * the layout manager.
     */
    private static final int LAYOUT_MANAGER_SPAN_COUNT_ADAPTED = 2;

    private static final float MAX_FONT_SCALE = 2.0f;

    public Context mContext;

    private HwRecyclerView mRvContent;

    private RelativeLayout mEmptyView;

    private LinearLayout mContent;

    private LinearLayout mViewError;

    private ImageView mEmptyImg;

    /**
     * Shared by reference with the adapter, the drag helper and the bubble popup, so it is updated
     * in place with clear and addAll and is never reassigned.
     */
    private List<FaDetails> mList = new ArrayList<>();

    private TorriFenDragHelper mDragCallBackHelper;

    private AbilityCenterLayoutManager mLayoutManager;

    private TorriFenAdapter mAdapter;

    private QuickEditAdapterDelegate mEditAdapterDelegate;

    private XiaoYiAdapterDelegate mXiaoYiAdapterDelegate;

    private TorriFenEditPresenter mEditViewPresenter;

    private HwToolbar mHwToolbar;

    private HwButton mAddButton;

    private LinearLayout mButtonLayout;

    private HwTextView mNumUpLimitDesc;

    private HwTextView mFunctionDesc;

    private EditBubblePopupWindow mBubblePopupWindow;

    /**
     * Last bubble count passed to handBubblesShow, kept so the bubble can be rebuilt with the same
     * count after a layout change.
     */
    private int mCount;

    public TorriFenEditView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void adaptRecyclerViewPadding() {
        // A bubble that is still showing is rebuilt against the list so it follows the new layout,
        // using the stored count.
        if (mBubblePopupWindow != null && mBubblePopupWindow.popupWindowIsShowing()) {
            mBubblePopupWindow.initBubble(mRvContent, mCount);
        }
        if (mRvContent != null) {
            TorriFenGridUtils.adaptRecyclerViewPadding(mContext, mRvContent);
            // The span count depends on the current screen, so a new layout manager is built each
            // time. For example, 4 items per row gives 8 spans.
            int getRecycleItemCount = TorriFenGridUtils.getRecycleItemCount(mContext);
            mLayoutManager = new AbilityCenterLayoutManager(LAYOUT_MANAGER_SPAN_COUNT_ADAPTED * getRecycleItemCount);
            mRvContent.setLayoutManager(mLayoutManager);
            mLayoutManager.setQuickEditFlag(true);
            // Forces every item to rebind under the new layout manager.
            mAdapter.notifyDataSetChanged();
        }
        // Dialogs opened by the delegates are closed because they were laid out for the previous
        // configuration.
        if (mEditAdapterDelegate != null) {
            mEditAdapterDelegate.destroyDialog();
        }
        if (mXiaoYiAdapterDelegate != null) {
            mXiaoYiAdapterDelegate.destroyDialog();
        }
    }

    private void addScrollListenerForExpose() {
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the start of a user drag is counted as a manual action. Any other state
                // change is just logged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    String viewName = "quick center edit";
                    ActionCounter.countManualAction(viewName, "NA");
                } else {
                    FaLog.info(TAG, "TorriFenEditView onScroll other");
                }
                // Any change in scroll state closes the bubble so it does not stay pinned to a
                // card that has moved.
                TorriFenEditView.this.dismissBubbleView();
            }
        });
    }

    private void init() {
        // Inflating with this as the root attaches the layout to this view, which is why the
        // findViewById calls below must come after it.
        LayoutInflater.from(mContext).inflate(LayoutResources.activity_edit_screen_lock_card, this);
        mEditViewPresenter = new TorriFenEditPresenter(this);
        mHwToolbar = findViewById(ViewIds.edit_hwToolBar);
        mRvContent = findViewById(ViewIds.rv_edit_page_content);
        mAddButton = findViewById(ViewIds.btn_add_more_card);
        mNumUpLimitDesc = findViewById(ViewIds.tv_edit_num_up_limit_desc);
        mFunctionDesc = findViewById(ViewIds.tv_edit_function_desc);
        mEmptyView = findViewById(ViewIds.rl_edit_unavailable);
        mViewError = findViewById(ViewIds.view_error);
        mEmptyImg = findViewById(ViewIds.view_error_image);
        mContent = findViewById(ViewIds.contentLayout);
        mButtonLayout = findViewById(ViewIds.button_layout);
        setAddFormButtonListener();
        setHwToolbar();
        // Puts MAX_ITEM_NUM into the limit text. Locale.ROOT keeps the digits the same in every
        // locale.
        String maxFormCount = String.format(Locale.ROOT,
                mContext.getResources().getString(StringResources.quick_center_edit_num_up_limit_desc), MAX_ITEM_NUM);
        mNumUpLimitDesc.setText(maxFormCount);
        TorriFenGridUtils.setButtonWidthToMatchColumns(mContext, mAddButton);
        TorriFenGridUtils.adaptFunctionDescPadding(mContext, mFunctionDesc);
        initRecyclerView();
        // Caps font scaling at 2.0 for the two descriptions and the button.
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mFunctionDesc);
        ResourceUtil.setMaxFontSize(mContext, MAX_FONT_SCALE, mNumUpLimitDesc);
        ResourceUtil.setMaxFontSizeButton(mContext, MAX_FONT_SCALE, mAddButton);
    }

    private void initLayout() {
        TorriFenGridUtils.setEditIconLayout(mContext, mViewError, mEmptyImg);
        // The empty view gets bottom padding equal to the navigation bar height, except on a phone
        // in landscape unless the other device check passes.
        if (!PhoneScreenUiUtil.isCellPhoneLandscape() || DeviceManagerUtil.isTahitiExpand()) {
            mEmptyView.setPadding(0, 0, 0, ScreenUiUtil.getNavigationHeight(mContext));
        }
    }

    private void initRecyclerView() {
        TorriFenGridUtils.adaptRecyclerViewPadding(mContext, mRvContent);
        // Deferred with post so the button layout's height is read later on the UI thread, not
        // during construction before it has been measured.
        post(() -> TorriFenEditView.this.setRecyclerViewBottomPadding());
        int getRecycleItemCount = TorriFenGridUtils.getRecycleItemCount(mContext);
        mLayoutManager = new AbilityCenterLayoutManager(LAYOUT_MANAGER_SPAN_COUNT_ADAPTED * getRecycleItemCount);
        mLayoutManager.setQuickEditFlag(true);
        mAdapter = new TorriFenAdapter(mContext, mList);
        mEditAdapterDelegate = new QuickEditAdapterDelegate(mContext);
        mXiaoYiAdapterDelegate = new XiaoYiAdapterDelegate(mContext);
        mAdapter.addDelegate(mEditAdapterDelegate);
        mAdapter.addDelegate(mXiaoYiAdapterDelegate);
        // Reserves space below the last row: the fixed bottom padding dimension plus the
        // navigation bar height.
        mLayoutManager.setBottomSpace(getResources().getDimensionPixelOffset(DimenRes.defaultPaddingBottomFixed)
                + ScreenUiUtil.getNavigationHeight(mContext));
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(mLayoutManager);
        // Turning off child clipping lets a dragged or animated card draw outside its own bounds.
        mRvContent.setClipChildren(false);
        mRvContent.enableOverScroll(false);
        // The drag helper gets the same list and adapter, so reordering by drag changes mList
        // directly.
        mDragCallBackHelper = new TorriFenDragHelper(mRvContent, mAdapter, mList, mContext);
        HwItemTouchHelper itemTouchHelper = new HwItemTouchHelper(mDragCallBackHelper);
        itemTouchHelper.attachToRecyclerView(mRvContent);
        setAdapterCardRemoveClickListener();
        initRecyclerViewListener();
        addScrollListenerForExpose();
    }

    private void initRecyclerViewListener() {
        mRvContent.getViewTreeObserver().addOnGlobalLayoutListener(new AcquireFailureLayoutListener());
    }

    /**
     * After a layout, tells the user once that a card could not be obtained.
     */
    public final class AcquireFailureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Reference to the enclosing view, reachable through this listener object.
         */
        public final TorriFenEditView owner = TorriFenEditView.this;

        @Override
        public void onGlobalLayout() {
            FaLog.debug(TorriFenEditView.TAG,
                    "onGlobalLayout acquire has failed: " + mAdapter.isHasAcquireFailed());
            // Runs after each global layout until the adapter reports a failed card fetch. The
            // listener then removes itself and clears the flag, so the failure notice appears only
            // once.
            if (mAdapter.isHasAcquireFailed()) {
                mRvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The no-network report goes to the presenter only when the network is down at
                // that moment and the presenter has not been detached.
                if (!NetworkUtils.isNetworkAvailable(mContext.getApplicationContext())
                        && (mEditViewPresenter != null)) {
                    mEditViewPresenter.reportNoNetworkDataToHiView();
                }
                mAdapter.setHasAcquireFailed(false);
                // The failure task is queued on the UI thread and given this listener.
                ViewUtils.runOnUiThread(new ObtainCardFailureTask(this));
            }
        }
    }

    private void setAdapterCardRemoveClickListener() {
        mAdapter.setCardRemoveClickListener((int position) -> {
            dismissBubbleView();
            if (CollectionUtil.isEmpty(mList)) {
                FaLog.error(TAG, "onCardRemoveClickListener: mList is null");
            } else if (position < mList.size()) {
                FaDetails deletedForm = mList.get(position);
                // The list is changed before the adapter is notified, so notifyItemRemoved sees
                // the new size. The presenter then drops the card's cache and stored form and
                // sends the launch broadcast.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
                mEditViewPresenter.removeSingleFormCache(String.valueOf(deletedForm.getFormId()), false);
                mEditViewPresenter.deleteSingleForm(deletedForm);
                mEditViewPresenter.sendHotLaunchBroadcast(mContext);
                // Hides the limit notice once the count falls below the cap. For example, removing
                // one card from 20 leaves 19.
                if (mList.size() < MAX_ITEM_NUM) {
                    mNumUpLimitDesc.setVisibility(GONE);
                }
                // Removing the last card switches to the empty view.
                if (CollectionUtil.isEmpty(mList)) {
                    showEmptyView();
                }
            } else {
                FaLog.error(TAG, "onCardRemoveClickListener: position indexOutOfBounds");
            }
        });
    }

    private void setAddFormButtonListener() {
        mAddButton.setOnClickListener(view -> {
            // Clicks that come too soon after the previous one are ignored.
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "click too often");
            } else {
                dismissBubbleView();
                // Opens the section screen, tagged with the entry type and the current reporting
                // session id. NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP
                // reuses an existing instance by finishing the activities above it.
                Intent intent = new Intent();
                intent.putExtra("INTENT_ENTER_TYPE", "edit_quick_page");
                intent.putExtra("QUICK_CENTER_SESSION_ID", ReportUtil.getSessionId());
                intent.setClass(mContext, TorriFenSectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityCollector.startActivity(mContext, intent);
            }
        });
    }

    private void setHwToolbar() {
        // The toolbar can only be set as the action bar when this view was created with an
        // Activity context. Otherwise the toolbar is left alone.
        if (!(mContext instanceof Activity)) {
            FaLog.info(TAG, "context is not an instance of Activity");
        } else {
            Activity editActivity = (Activity) mContext;
            if (mHwToolbar == null) {
                FaLog.info(TAG, "hwToolbar is null");
            } else {
                PhoneScreenUiUtil.adaptToolbarPadding(editActivity, mHwToolbar);
                PhoneViewUtils.setActionBar(editActivity, mHwToolbar,
                        editActivity.getResources().getString(StringResources.quick_center_edit_title));
            }
        }
    }

    private void setRecyclerViewBottomPadding() {
        if ((mRvContent != null) && (mButtonLayout != null)) {
            // Example: a button area 121 px tall gives a bottom padding of 60, because the shift
            // drops the remainder. The top padding is also reset to 0.
            int buttonLayoutHeight = mButtonLayout.getHeight();
            // Leave room for half of the bottom button area below the list
            mRvContent.setPadding(mRvContent.getPaddingLeft(), 0, mRvContent.getPaddingRight(),
                    buttonLayoutHeight >> 1);
            FaLog.info(TAG, "setRecyclerViewBottomPadding:mButtonLayout height = " + buttonLayoutHeight);
        } else {
            FaLog.error(TAG, "setRecyclerViewBottomPadding: mRvContent or mButtonLayout is null");
        }
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        // Toolbar padding is adapted only when the context is the edit activity.
        if (mContext instanceof TorriFenEditActivity) {
            PhoneScreenUiUtil.adaptToolbarPadding((TorriFenEditActivity) mContext, mHwToolbar);
        }
        initLayout();
        TorriFenGridUtils.setButtonWidthToMatchColumns(mContext, mAddButton);
        TorriFenGridUtils.adaptFunctionDescPadding(mContext, mFunctionDesc);
        // Rebuilds the layout manager and rebinds the items after the size adjustments above, then
        // re-reads the button height once layout has run.
        adaptRecyclerViewPadding();
        post(() -> TorriFenEditView.this.setRecyclerViewBottomPadding());
    }

    @Override
    public void addExposeTime(long duration) {
        // Recomputes which card views are visible from the adapter's current items.
        TorriFenUtils.calculateQuickViewVisibility(mRvContent, mAdapter.getItems());
    }

    public void detachView() {
        if (mEditViewPresenter != null) {
            // After this the presenter is null, so the methods that check for null before using it
            // become no-ops.
            mEditViewPresenter.detachView();
            mEditViewPresenter = null;
        }
    }

    public void dismissBubbleView() {
        if (mBubblePopupWindow != null) {
            FaLog.info(TAG, "dismiss bubbleView");
            mBubblePopupWindow.dismissPopupWindow();
        }
    }

    public void fetchDatabaseData() {
        if (mEditViewPresenter != null) {
            mEditViewPresenter.fetchDatabaseData();
        }
    }

    public List<FaDetails> getCurrentDataList() {
        return mList;
    }

    /**
     * The popup is created on the first call and reused afterwards. It shares mList, so it sees
     * the current cards.
     */
    public void handBubblesShow(int bubbleModuleCount) {
        if (mBubblePopupWindow == null) {
            mBubblePopupWindow = new EditBubblePopupWindow(mContext, mList);
        }
        this.mCount = bubbleModuleCount;
        FaLog.info(TAG, "bubbleView show count = " + mCount);
        mBubblePopupWindow.initBubble(mRvContent, bubbleModuleCount);
    }

    public void handleReportEnterTorriFenEdit(Intent intent) {
        if (mEditViewPresenter != null) {
            mEditViewPresenter.handleReportEnterTorriFenEdit(intent);
        }
    }

    public void onAppUninstallEvent(AppUninstallEvent appUninstallEvent) {
        if (mEditViewPresenter != null) {
            mEditViewPresenter.onAppUninstallEvent(appUninstallEvent);
        }
    }

    public void onPause() {
        // Ends exposure timing for the adapter's current items when the screen pauses.
        TorriFenUtils.statSuggestionExposeEnd(mAdapter.getItems());
    }

    public void onPopDialogClickEvent(QuickFaCardEvent quickFaCardEvent) {
        if (mAdapter == null) {
            FaLog.error(TAG, "adapter is null");
        } else {
            FaLog.info(TAG, "onPopDialogClickEvent dismissBubbleView");
            dismissBubbleView();
            // Any event first closes the bubble. Type 2 removes the item, types 3 and 4 pass their
            // own type to showOrHideContent, 6 fades the add button out and 5 fades it in. Other
            // types do nothing else.
            switch (quickFaCardEvent.getType()) {
                case 2:
                    mAdapter.removeItem(quickFaCardEvent.getPosition());
                    break;
                case 3:
                case 4:
                    mAdapter.showOrHideContent(quickFaCardEvent.getType(), quickFaCardEvent.getPosition());
                    break;
                case 6:
                    TorriFenAnimationUtils.fastFadeOut(mAddButton);
                    break;
                case 5:
                    TorriFenAnimationUtils.fastFadeIn(mAddButton);
                    break;
                default:
                    break;
            }
        }
    }

    public void refreshContentView(List<FaDetails> faDetailsList) {
        // Lists are matched by index: each card in mList takes the privacy switch of the entry at
        // the same position in faDetailsList. The posted event then carries the updated mList to
        // its subscribers.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setPrivacySwitch(faDetailsList.get(i).isPrivacySwitch());
        }
        FaLog.info(TAG, "refreshContentView refresh privacy");
        EventBus.getDefault().post(new MaskViewControlEvent(mList));
    }

    @Override
    public void reportExposeItem() {
        // Nothing is reported when the view, the adapter or its item list is missing or empty.
        if ((mRvContent == null) || (mAdapter == null) || (CollectionUtil.isEmpty(mAdapter.getItems()))) {
            FaLog.error(TAG, "mRvContent or mAdapter is null");
            return;
        }
        // The unlock state is passed along with the items so the report can tell which screen
        // state they were shown in.
        TorriFenUtils.dynamicItemExpose("quick center edit", mAdapter.getItems(),
                TorriFenUtils.isScreenUnlock(mContext));
    }

    public void setDataSource(String dataSource) {
        /*
         * Intentionally empty.
         */
    }

    public void setPriority(Priority priority) {
        /*
         * Intentionally empty.
         */
    }

    public void showContentView(List<FaDetails> faDetailsList) {
        // Switches from the empty view back to the content only when the content was hidden, so
        // repeated calls leave visibility as it is.
        if (mContent.getVisibility() == GONE) {
            mContent.setVisibility(VISIBLE);
            mEmptyView.setVisibility(GONE);
        }
        // The limit notice shows at 20 or more cards. For example, 20 shows it and 19 hides it.
        if (faDetailsList.size() >= MAX_ITEM_NUM) {
            mNumUpLimitDesc.setVisibility(VISIBLE);
        } else {
            mNumUpLimitDesc.setVisibility(GONE);
        }
        // On the first fill, the new cards are added and the whole adapter is refreshed.
        if (CollectionUtil.isEmpty(mList)) {
            mList.addAll(faDetailsList);
            mAdapter.notifyDataSetChanged();
            mEditViewPresenter.checkOrShowBubblesView(mContext, mList);
        } else {
            // On later fills, the diff is computed from the old contents of mList before the list
            // is cleared. Clearing first would make it compare against an empty list.
            QuickEditDiffCallBack cardDiffCallBack = new QuickEditDiffCallBack(mList, faDetailsList);
            DiffUtil.calculateDiff(cardDiffCallBack).dispatchUpdatesTo(mAdapter);
            mList.clear();
            mList.addAll(faDetailsList);
            // The adapter is handed mList again after the in-place replacement, and the presenter
            // then decides whether to show the bubble for the new contents.
            mAdapter.setItems(mList);
            mEditViewPresenter.checkOrShowBubblesView(mContext, mList);
        }
    }

    public void showEmptyView() {
        int emptyIcon;
        if (Utils.isDarkMode(mContext)) {
            emptyIcon = GuideIds.ic_quick_center_empty;
        } else {
            emptyIcon = GuideIds.ic_quick_center_empty;
        }
        // Swapping visibility hides the grid. initLayout is then posted so the empty view's
        // padding is applied after this change has been laid out.
        mEmptyImg.setImageDrawable(mContext.getResources().getDrawable(emptyIcon));
        mEmptyView.setVisibility(VISIBLE);
        mContent.setVisibility(GONE);
        post(() -> TorriFenEditView.this.initLayout());
    }
}
