/*
 * Shows the user's stored service search history as a flow of tappable items and lets the user
 * open, delete or clear entries. displayServiceHistoryData reads the stored list through an
 * Observable whose result is delivered on the main thread, then addFlowTextViews rebuilds one item
 * view per entry and setFlowLayoutHeight caps the area at two rows. In phone mode a long click
 * opens a popup to delete one entry; in PC mode hovering an item reveals a delete button, and
 * mRectPair plus the white-space bands decide when it shows. The clear-all button opens a dialog
 * (phone) or popup menu (PC). onFinishInflate must run before any data is shown, and the click
 * listener must be set before items are tapped.
 */
package com.huawei.ohos.melnenix.search.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import ability.awareness.CommonUtil;
import app.util.LogHelper;
import app.pc.core.DimenRes;
import app.pc.core.LayoutIds;
import app.pc.core.ResourceIds;
import app.pc.core.StringResources;
import app.pc.core.ViewIds;
import app.activity.ActivityStackManager;
import app.activity.pc.PcModeAdapter;
import app.activity.pc.PcModeAdapterProvider;
import ui.grid.ScreenColumns;
import app.log.SearchLog;
import app.search.service.ui.DeleteWidthLayoutListener;
import app.search.service.ui.HideViewConsumer;
import app.search.service.ui.HistoryHoverListener;
import app.search.service.ui.HistoryLongClickListener;
import app.search.service.ui.HistoryViewHolder;
import app.search.service.ui.ItemClickListener;
import app.search.service.ui.PopupHolder;
import app.search.service.ui.PopupStateBase;
import app.search.service.ui.TouchDismissListener;
import b.d.l.b.j.x.popup.ItemClickHandler;
import b.d.l.b.j.x.popup.PopUtils;
import b.d.l.b.j.x.shadow.WindowShadowDrawable;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.ScreenSizeUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.ohos.melnenix.search.PcSearchServiceActivity;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Stack;

/**
 * Besides handling the clear-all button click, the view registers itself as the listener of the PC
 * clear menu state in showPcClearHistoryMenu; its itemOnClick clears all history and reloads.
 */
public class SearchServiceHistoryView extends RelativeLayout implements View.OnClickListener,
        ItemClickHandler {
    public static final int DEFAULT_STATE = 0;
    /**
     * Passed to doGoneOtherView when no item should keep its delete button, since no list index
     * equals -1 and every button gets hidden.
     */
    private static final int INVALID_INDEX = -1;
    private static final String TAG = "ServiceHistoryView";
    /**
     * Dimming applied to a PC item while its hover delete button is visible; alpha is restored to
     * 1 when the button hides or hover exits.
     */
    private static final float PC_ITEM_VIEW_ALPHA = 0.8f;
    private static final int DEFAULT_INIT_CAPACITY = 16;
    /**
     * Milliseconds passed to postDelayed after the input method is hidden, before the clear
     * dialog, PC menu or delete popup is shown.
     */
    private static final int SHOW_CLEAR_HISTORY_DIALOG_DELAY = 50;
    private RelativeLayout mServiceHistoryRl;
    private FlowLayout mServiceFlowLayout;
    private HistoryViewHolder mDeleteHistoryMenu;
    private Context mContext;
    private AlertDialog mClearHistoryDialog;
    private ClickHistoryListener mClickHistoryListener;
    private Activity mActivity;
    /**
     * Same list object last passed to addFlowTextViews, not a copy; its indexes match the item
     * views' tags and the positions used for deletion, and deleteHistoryItem removes from it in
     * place.
     */
    private List<String> mHistoryList;
    /**
     * Set to true once setPreFlowLayoutHeight has done its placeholder measuring pass;
     * addFlowTextViews forces that pass first when it is still false. Shown code sets it only to
     * true.
     */
    private boolean mIsPlaceHolder = false;
    /**
     * PC delete buttons in item order, so entry i belongs to the item tagged i; doGoneOtherView
     * walks it to hide every button but one. Cleared and refilled on each rebuild.
     */
    private List<View> mHoverViews = new ArrayList<>(DEFAULT_INIT_CAPACITY);
    /**
     * first is the delete-button square and second the whole item rectangle, both in flow layout
     * coordinates, recorded on hover enter. Reset to (null, null) after a deletion, which makes
     * the white-space and parent-range tests return false.
     */
    private Pair<RectF, RectF> mRectPair = new Pair<>(null, null);
    /**
     * Held weakly so this view never keeps the scroll view alive; used only to check its
     * visibility before showing a dialog or menu.
     */
    private WeakReference<HomeScrollView> mHomeScrollViewWeakReference = null;

    public SearchServiceHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchServiceHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchServiceHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only keeps the context; child views are not available until onFinishInflate looks them up.
     */
    private void init(Context context) {
        SearchLog.info(TAG, "init");
        mContext = context;
    }

    /**
     * When the availability check fails the whole view is set GONE and no history is loaded.
     */
    public void updateServiceHistoryView() {
        if (PcModeUtil.isMelneNixAvailable()) {
            displayServiceHistoryData();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the container and flow layout, then runs the placeholder pass without forcing, so
     * it only measures when stored history exists. In PC mode the flow layout is kept from taking
     * focus or a hover state itself.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        SearchLog.info(TAG, "onFinishInflate");
        mServiceHistoryRl = findViewById(ViewIds.rl_service_history);
        // A clickable container handles touches on its blank area itself.
        mServiceHistoryRl.setClickable(true);

        mServiceFlowLayout = findViewById(ViewIds.fl_service_history_content);
        setPreFlowLayoutHeight(false);
        mServiceFlowLayout.setVisibility(View.VISIBLE);

        // The clear-all button is routed to this view's onClick.
        findViewById(ViewIds.ll_clear_service_history).setOnClickListener(this);
        if (PcModeState.pcMode) {
            mServiceFlowLayout.setHovered(false);
            mServiceFlowLayout.setFocusable(false);
            mServiceFlowLayout.setFocusableInTouchMode(true);
        }
    }

    /**
     * Receives the text of a tapped item; the click handler calls it without a null check, so it
     * must be set before items are tapped.
     */
    public void setOnClickHistoryListener(ClickHistoryListener listener) {
        mClickHistoryListener = listener;
    }

    /**
     * Measures an empty placeholder item so that the history area is shown before the data is added.
     */
    public void setPreFlowLayoutHeight(boolean forceHeight) {
        if (mContext == null) {
            SearchLog.error(TAG, "setPreFlowLayoutHeight context null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Runs when the stored history (read with the true flag) is non-empty, or when forced;
        // otherwise nothing changes and mIsPlaceHolder stays false.
        if (!PcModeUtil.isListEmpty(CommonUtil.getServiceHistoryList(mContext, true)) || forceHeight) {
            View tabItem = inflater.inflate(getLayoutId(), null, false);
            TextView textView = tabItem.findViewById(ViewIds.tv_service_history);
            // Blank text so the measurement reflects an item with no content rather than any real
            // entry.
            textView.setText("");
            // search history in phone
            if (!PcModeState.pcMode) {
                // Tag 0 matches the tag the first real item will get.
                textView.setTag(0);
                mServiceFlowLayout.addView(textView);
            } else {
                // search history in pc
                RelativeLayout rlServiceHistory =
                        tabItem.findViewById(ViewIds.ll_service_history);
                rlServiceHistory.setTag(0);
                mServiceFlowLayout.addView(rlServiceHistory);
            }

            int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Measures the lone placeholder, after which the layout is made INVISIBLE, which still
            // keeps its space unlike GONE, the container is shown and the placeholder is removed
            // again.
            mServiceFlowLayout.getChildAt(0).measure(wrap, wrap);
            mServiceFlowLayout.setVisibility(View.INVISIBLE);
            mServiceHistoryRl.setVisibility(View.VISIBLE);
            mServiceFlowLayout.removeAllViews();
            mIsPlaceHolder = true;
        }
    }

    /**
     * Fixes the flow layout height to the rows its items occupy, at most two rows. Heights are
     * computed in posted Runnables because child Y positions are only valid after a layout pass.
     * addItem calls this after each child, so n items post n Runnables; they run in order and the
     * last, which captured the final child, wins.
     */
    public void setFlowLayoutHeight() {
        int flowChildCount = mServiceFlowLayout.getChildCount();
        if (flowChildCount <= 0) {
            SearchLog.error(TAG, "setFlowLayoutHeight child num is 0");
            return;
        }

        int itemTopMargin = UiUtil.getDimensionPixelSize(getContext(), DimenRes.ui_8_dp);
        // PC items sit with no vertical gap, so the row spacing is 0 there.
        itemTopMargin = PcModeState.pcMode ? 0 : itemTopMargin;
        ViewGroup.LayoutParams params = mServiceFlowLayout.getLayoutParams();
        final View viewFirChild = mServiceFlowLayout.getChildAt(0);
        if (flowChildCount > 1) {
            final View viewLstChild = mServiceFlowLayout.getChildAt(flowChildCount - 1);
            final int spacing = itemTopMargin;
            final ViewGroup.LayoutParams param = params;
            mServiceFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Span from the top of the first row to the bottom of the last child's row.
                    // Example: item height 40, spacing 16, last child at y 112 on the third row
                    // gives 152, which exceeds the cap 2*(40+16)-16 = 96, so 96 is used; a last
                    // child at y 56 gives exactly 96.
                    int height = (int) (viewLstChild.getY() + viewFirChild.getMeasuredHeight()
                            - viewFirChild.getY());
                    // at most two rows
                    if (height >= 2 * (viewFirChild.getMeasuredHeight() + spacing) - spacing) {
                        height = 2 * (viewFirChild.getMeasuredHeight() + spacing) - spacing;
                    }
                    param.height = height;
                    mServiceFlowLayout.setLayoutParams(param);
                }
            });
        } else {
            // A single item sets the height to its measured height.
            final ViewGroup.LayoutParams param = params;
            mServiceFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    param.height = viewFirChild.getMeasuredHeight();
                    mServiceFlowLayout.setLayoutParams(param);
                }
            });
        }
    }

    /**
     * The PC layout wraps the text in a RelativeLayout that also holds a hover delete button; in
     * phone mode only the text view is taken from the inflated item.
     */
    private int getLayoutId() {
        return PcModeState.pcMode ? LayoutIds.pc_search_service_history_item :
                LayoutIds.search_service_history_item;
    }

    /**
     * Rebuilds every item from data. With a null flow layout or empty data it returns before
     * touching anything. Each entry gets a click listener, its index as tag and, in PC mode, a
     * hover delete button registered in mHoverViews; afterwards a history-shown event is reported
     * to both analytics channels.
     */
    public void addFlowTextViews(List<String> data) {
        if (mServiceFlowLayout == null || PcModeUtil.isListEmpty(data)) {
            SearchLog.error(TAG, "addFlowTextViews error");
            return;
        }
        // The first build forces the placeholder pass so the area has a measured height before
        // real items arrive.
        if (!mIsPlaceHolder) {
            setPreFlowLayoutHeight(true);
        }
        // Keeps a reference, so later deletions through deleteHistoryItem change this same list.
        mHistoryList = data;
        mServiceFlowLayout.removeAllViews();
        mServiceFlowLayout.setVisibility(View.VISIBLE);
        mServiceHistoryRl.setVisibility(View.VISIBLE);
        int dataNum = mHistoryList.size();
        LogHelper.logIntValue("addFlowTextViews size ", dataNum, TAG);
        if (mContext == null) {
            SearchLog.error(TAG, "addFlowTextViews context null");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Emptied before the loop so mHoverViews indexes line up with the new items.
        if (mHoverViews != null) {
            mHoverViews.clear();
        } else {
            mHoverViews = new ArrayList<>(DEFAULT_INIT_CAPACITY);
        }
        for (int i = 0; i < dataNum; i++) {
            String itemText = mHistoryList.get(i);
            View tabItem = inflater.inflate(getLayoutId(), null, false);
            TextView textView = tabItem.findViewById(ViewIds.tv_service_history);
            textView.setText(itemText);
            // The click listener goes on the text view in both modes; in PC mode the text view
            // stays inside its container, which is what is added to the flow layout.
            setItemClick(textView, i);
            // search history in phone
            if (!PcModeState.pcMode) {
                addItem(i, textView);
            } else {
                // search history in pc
                RelativeLayout rlServiceHistory =
                        tabItem.findViewById(ViewIds.ll_service_history);
                rlServiceHistory.setVisibility(View.VISIBLE);
                // The container is made non-clickable so taps reach the text view and the delete
                // button instead.
                setViewState(rlServiceHistory, textView);
                View rlHoverDelete = tabItem.findViewById(ViewIds.rl_hover_delete_item_history);
                rlHoverDelete.setClickable(true);
                addItem(i, rlServiceHistory);
                // remember the delete button so the other items' buttons can be hidden on hover
                mHoverViews.add(rlHoverDelete);
                // Hover on the whole container drives showing and hiding of this item's delete
                // button.
                setPcHoverDelete(rlServiceHistory, i, rlHoverDelete);
            }
        }
        // Analytics for the history being shown: one keyed event with source 1 and one with
        // session and page-stay parameters.
        LinkedHashMap<String, String> searchExposureRatioKeyMap = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
        searchExposureRatioKeyMap.put("source", String.valueOf(1));
        HiViewReportUtil.reportEvent(991710007, searchExposureRatioKeyMap);
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
        reportParams.put("session_id", HiAnalyticsReporter.sessionId);
        LogHelper.putReportParams(reportParams, "page_stay_id", HiAnalyticsReporter.pageStayId, 1, "source", "mode");
        reporter.sendEvent(0, "10007", reportParams);
    }

    /**
     * Only the text view takes clicks; it also gets no hover or focus state of its own, leaving
     * hover handling to the container.
     */
    private void setViewState(RelativeLayout rlServiceHistory, TextView textView) {
        rlServiceHistory.setClickable(false);
        textView.setClickable(true);
        textView.setHovered(false);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
    }

    /**
     * Tags the view with its data index, adds it, and recomputes the height for the items present
     * so far.
     */
    private void addItem(int index, View textView) {
        SearchLog.info(TAG, "addItem");
        if (textView == null || mServiceFlowLayout == null) {
            SearchLog.error(TAG, "addItem textView or mFlowLayout null");
            return;
        }
        textView.setTag(index);
        mServiceFlowLayout.addView(textView);
        setFlowLayoutHeight();
    }

    /**
     * Used when the loaded list is empty or loading fails.
     */
    private void hideHistoryView() {
        if (mServiceHistoryRl != null) {
            mServiceHistoryRl.setVisibility(View.GONE);
        }
        if (mServiceFlowLayout != null) {
            mServiceFlowLayout.removeAllViews();
            // setFlowLayoutHeight fixed the height to the items' rows; with none the area takes none.
            mServiceFlowLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mServiceFlowLayout.requestLayout();
        }
    }

    /**
     * Creates the shared delete-menu holder once, bound to the flow layout, for
     * showDeleteHistoryMenu. A click passes the item's current text, not its index, to the
     * listener, reports it, and hides all PC delete buttons. Long click is wired only in phone
     * mode.
     */
    private void setItemClick(final TextView textView, final int index) {
        if (mDeleteHistoryMenu == null) {
            SearchLog.info(TAG, "create deleteHistoryDialog");
            mDeleteHistoryMenu = new HistoryViewHolder(mServiceFlowLayout, this);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the fast-double-click window is dropped without notifying
                // the listener.
                if (PcModeUtil.isFastDoubleClick()) {
                    SearchLog.info(TAG, "SEARCH_HISITORY onClick fast double click FlowTextView");
                    return;
                }
                // A null text is passed on as an empty string.
                String flowText = textView.getText() == null ? "" : textView.getText().toString();
                mClickHistoryListener.onClickHistory(flowText);
                LinkedHashMap<String, String> searchExposureRatioKeyMap = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
                searchExposureRatioKeyMap.put("source", String.valueOf(1));
                HiViewReportUtil.reportEvent(991710012, searchExposureRatioKeyMap);
                HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
                LogHelper.putReportParams(reportParams, "session_id", HiAnalyticsReporter.sessionId, 1, "source",
                        "mode");
                reporter.sendEvent(0, "10012", reportParams);
                doGoneOtherView(INVALID_INDEX);
            }
        });
        if (!PcModeState.pcMode) {
            textView.setOnLongClickListener(new HistoryLongClickListener(this, index));
        }
    }

    /**
     * Does nothing outside PC mode; the hover listener gets this view, the item container, its
     * index and its delete button.
     */
    private void setPcHoverDelete(final View view, final int position, final View hoverView) {
        if (!PcModeState.pcMode) {
            return;
        }
        view.setOnHoverListener(new HistoryHoverListener(this, view, position, hoverView));
    }

    /**
     * Called on every hover enter, so the delete button's click listener is replaced each time
     * with one bound to the current position and item view.
     */
    private void setHoverDeleteClick(final View view, final int position, final View hoverView) {
        LogHelper.logIntValue("setHoverDeleteClick position", position, TAG);
        if (null == view || null == hoverView) {
            return;
        }
        hoverView.setOnClickListener(v -> {
            deleteHistoryItem(position, view, hoverView, v);
        });
    }

    /**
     * Deletes the entry at position from storage and from mHistoryList, then rebuilds. Nothing
     * happens unless the list is non-empty, a context and container exist, the position is in
     * range and the entry is not empty. Example: deleting index 1 from [a, b, c] removes b in
     * storage and in the list, and the rebuild tags a and c as 0 and 1. When the last entry goes
     * the container is set GONE and addFlowTextViews returns early on the empty list.
     */
    public void deleteHistoryItem(int position, View view, View hoverView, View clickedView) {
        if (null != mHistoryList && !mHistoryList.isEmpty() && null != getContext()
                && mServiceHistoryRl != null && position >= 0 && position < mHistoryList.size()
                && !TextUtils.isEmpty(mHistoryList.get(position))) {
            // Storage is updated by the same index before the local list, so both must hold the
            // same order.
            CommonUtil.deleteServiceHistory(getContext(), position);
            LinkedHashMap<String, String> searchExposureRatioKeyMap = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
            searchExposureRatioKeyMap.put("source", String.valueOf(1));
            HiViewReportUtil.reportEvent(991710008, searchExposureRatioKeyMap);
            HiAnalyticsReporter.InstanceHolder.INSTANCE.reportSearchSource(1);
            SearchLog.info(TAG, "report service history delete");
            mHistoryList.remove(position);
            if (mServiceFlowLayout != null) {
                // The item container's children are detached before the container leaves the flow
                // layout.
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).removeAllViews();
                }
                mServiceFlowLayout.removeView(view);
                // hide delete button
                hoverView.setVisibility(View.GONE);
                // Clears the recorded rectangles, since they belonged to the removed item.
                mRectPair = Pair.create(null, null);
                if (mHistoryList.size() == 0) {
                    mServiceHistoryRl.setVisibility(View.GONE);
                } else {
                    setFlowLayoutHeight();
                }
                // re-add text views, re-layout flowLayout
                addFlowTextViews(mHistoryList);
            }
        }
    }

    /**
     * Runs on hover enter. Requires the delete button to sit in a RelativeLayout. It binds the
     * button's click to this position, measures the item unconstrained and records two rectangles
     * from the item's position in its parent. Example: item at x 100, y 50, measured 160 by 40,
     * with 20dp = 40px, gives delete square (220, 50, 260, 90) and item (100, 50, 260, 90).
     */
    private void deleteViewPosition(View view, int position, MotionEvent event, View hoverView) {
        if (view == null || hoverView == null
                || !(hoverView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            SearchLog.error(TAG, "deleteViewPosition parameter abnormal");
            return;
        }
        if (mServiceFlowLayout == null) {
            SearchLog.error(TAG, "deleteViewPosition parameter abnormal");
            return;
        }
        setHoverDeleteClick(view, position, hoverView);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int deleteWidth = UiUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
        float left = view.getX();
        float right = left + view.getMeasuredWidth();
        float top = view.getY();
        float bottom = top + view.getMeasuredHeight();
        RectF deleteRect = new RectF(right - deleteWidth, top, right, top + deleteWidth);
        RectF historyRect = new RectF(left, top, right, bottom);
        mRectPair = Pair.create(deleteRect, historyRect);
        // Tested with the button treated as hidden, so the top band spans the full width; a
        // pointer entering through a white-space band leaves the button hidden.
        if (!isInWhiteSpaceRange(event, true, false)) {
            view.setAlpha(PC_ITEM_VIEW_ALPHA);
            hoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns false so the hover event is not consumed. Enter marks the item hovered and
     * records rectangles, move toggles the button by pointer position, and exit restores hover
     * state and alpha.
     */
    public boolean onPcHoverEvent(View flTextView, final int position, final View hoverView,
                                  View rlHistoryItemLayout, MotionEvent event) {
        if (event == null || flTextView == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                SearchLog.info(TAG, "setPcHoverDelete ACTION_HOVER_ENTER position = " + position);
                flTextView.setHovered(true);
                deleteViewPosition(flTextView, position, event, hoverView);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                doHoverMove(event, hoverView, flTextView, position);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                SearchLog.info(TAG, "setPcHoverDelete ACTION_HOVER_EXIT position = " + position);
                flTextView.setHovered(false);
                flTextView.setAlpha(1.0f);
                // The button is hidden on exit only when the pointer, shifted into flow layout
                // coordinates, lies outside the recorded item rectangle or in its white-space
                // bands.
                if (!isContainsParentRange(event)) {
                    Optional.ofNullable(hoverView).ifPresent(HideViewConsumer.instance);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Event coordinates are relative to the hovered item, so they are offset by the item's left
     * and top before testing. Example: item (100, 50, 260, 90) and event (30, 10) give (130, 60),
     * which is inside. With no recorded rectangle it returns false.
     */
    private boolean isContainsParentRange(MotionEvent event) {
        boolean isInRect = false;
        if (mRectPair != null && mRectPair.second != null) {
            boolean isContains = mRectPair.second.contains(mRectPair.second.left + event.getX(),
                    mRectPair.second.top + event.getY());
            LogHelper.logBooleanValue("isContainsParentRange ACTION_HOVER_EXIT isContains = ",
                    isContains, TAG);
            // Uses the bands for a visible button, which leave the delete corner out.
            isInRect = isContains && !isInWhiteSpaceRange(event, true, true);
        }
        return isInRect;
    }

    /**
     * PC only. Hides every delete button whose index differs from position; with INVALID_INDEX all
     * are hidden.
     */
    private void doGoneOtherView(int position) {
        if (!PcModeState.pcMode) {
            return;
        }
        if (mHoverViews != null && !mHoverViews.isEmpty()) {
            int size = mHoverViews.size();
            for (int i = 0; i < size; i++) {
                if (i != position) {
                    mHoverViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes the button's current visibility so the white-space bands match what is on screen;
     * inside a band the item is undimmed and the button hidden, otherwise the other items' buttons
     * are hidden and this one is shown with the item dimmed.
     */
    private void doHoverMove(MotionEvent event, View hoverView, View flTextView, int position) {
        if (hoverView == null) {
            return;
        }
        boolean isDeleteVisible = hoverView.getVisibility() == View.VISIBLE;
        boolean containsWhiteRange = isInWhiteSpaceRange(event, false, isDeleteVisible);
        if (containsWhiteRange) {
            SearchLog.info(TAG, "doHoverMove ACTION_HOVER_MOVE isInWhiteSpaceRange is true");
            flTextView.setAlpha(1.0f);
            hoverView.setVisibility(View.GONE);
        } else {
            SearchLog.info(TAG, "doHoverMove ACTION_HOVER_MOVE isInWhiteSpaceRange is false");
            doGoneOtherView(position);
            flTextView.setAlpha(PC_ITEM_VIEW_ALPHA);
            hoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tests the pointer against two bands inside the recorded item: a top band 8dp tall and a
     * right band 8dp wide. When the delete button is shown the top band stops at the delete column
     * and the right band starts below the delete square, so the button itself never counts as
     * white space. Returns false when no item rectangle is recorded.
     */
    private boolean isInWhiteSpaceRange(MotionEvent event, boolean showLog,
                                        boolean showDeleteButton) {
        boolean isContains = false;
        if (mRectPair == null || mRectPair.second == null) {
            return isContains;
        }
        int whiteRegionWidth = UiUtil.getDimensionPixelSize(DimenRes.ui_8_dp);
        int deleteWidth = UiUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
        RectF rectFTop;
        /**
         *  show delete button：define top  white region
         *  hide delete button：define top  white region
         */
        if (showDeleteButton) {
            RectF rectTop = mRectPair.second;
            /*
             *show delete button,top white region between delete button region and right edge
             */
            rectFTop = new RectF(rectTop.left, rectTop.top, rectTop.right - deleteWidth,
                    rectTop.top + whiteRegionWidth);
        } else {
            rectFTop = new RectF(mRectPair.second.left, mRectPair.second.top, mRectPair.second.right,
                    mRectPair.second.top + whiteRegionWidth);
        }
        //show delete button，right white region on the right of delete button
        RectF rectFRight;
        if (showDeleteButton) {
            rectFRight = new RectF(mRectPair.second.right - whiteRegionWidth,
                    mRectPair.second.top + deleteWidth, mRectPair.second.right,
                    mRectPair.second.bottom);
        } else {
            rectFRight = new RectF(mRectPair.second.right - whiteRegionWidth, mRectPair.second.top,
                    mRectPair.second.right, mRectPair.second.bottom);
        }
        // Example with 8dp = 16px, 20dp = 40px, item (100, 50, 260, 150) and event (150, 5),
        // giving (250, 55): with the button hidden the top band (100, 50, 260, 66) contains it;
        // with it shown the top band ends at x 220 and the right band starts at y 90, so the
        // result is false.
        float eventY = mRectPair.second.top + event.getY();
        float eventX = mRectPair.second.left + event.getX();
        isContains = rectFTop.contains(eventX, eventY) || rectFRight.contains(eventX, eventY);
        if (showLog) {
            SearchLog.info(TAG, "isInWhiteSpaceRange isContains = " + isContains
                    + ", mRectPair.second left = " + mRectPair.second.left + ", top = "
                    + mRectPair.second.top + ", right = " + mRectPair.second.right + ", bottom = "
                    + mRectPair.second.bottom + ", event getX = " + eventX + ", getY = " + eventY
                    + ", originalX = " + event.getX() + ", originalY = " + event.getY()
                    + ", extraTop = " + whiteRegionWidth + ", extraRight = " + deleteWidth);
        }
        return isContains;
    }

    /**
     * Wraps the stored-history read (false flag) in an Observable. With no subscribeOn the read
     * runs on the calling thread, and observeOn delivers the list on the main thread. onNext
     * builds or hides the area, completion disposes the subscription, and an exception thrown by
     * the read reaches onError, which hides the area.
     */
    public void displayServiceHistoryData() {
        io.reactivex.rxjava3.core.ObservableOnSubscribe<List<String>> observable = new io.reactivex.rxjava3.core.ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<String>> e) {
                e.onNext(CommonUtil.getServiceHistoryList(mContext, false));
                e.onComplete();
            }
        };
        io.reactivex.rxjava3.core.Observable.create(observable).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<List<String>>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onComplete() {
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                SearchLog.error(TAG, "displayServiceHistoryData onError");
                if (disposable != null) {
                    disposable.dispose();
                }
                hideHistoryView();
            }

            @Override
            public void onNext(List<String> data) {
                addHistoryViewToContainer(data);
            }
        });
    }

    /**
     * Undoes any earlier GONE on this view first, then either hides the container for an empty
     * list or builds the items.
     */
    private void addHistoryViewToContainer(List<String> data) {
        setVisibility(View.VISIBLE);
        if (PcModeUtil.isListEmpty(data)) {
            SearchLog.error(TAG, "addHistoryViewToContainer historyData is empty");
            hideHistoryView();
        } else {
            addFlowTextViews(data);
        }
    }

    /**
     * Chosen from the PC clear menu; clears storage and reloads, which leaves the area hidden.
     */
    @Override
    public void itemOnClick() {
        clearAllHistory(mContext);
    }

    /**
     * Clear-all button handler. A fast second click is ignored; otherwise the keyboard is hidden
     * and, after the short delay, the PC menu or phone dialog is shown and the clear-intent event
     * reported.
     */
    @Override
    public void onClick(final View view) {
        //fast click
        if (PcModeUtil.isFastDoubleClick()) {
            return;
        }
        UiUtil.hideInputMethod(mContext, view);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PcModeState.pcMode) {
                    showPcClearHistoryMenu(view);
                } else {
                    showClearHistoryDialog(mContext);
                }
                LinkedHashMap<String, String> searchExposureRatioKeyMap = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
                searchExposureRatioKeyMap.put("source", String.valueOf(1));
                HiViewReportUtil.reportEvent(991710010, searchExposureRatioKeyMap);
                HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
                LogHelper.putReportParams(reportParams, "session_id", HiAnalyticsReporter.sessionId, 1, "source",
                        "mode");
                reporter.sendEvent(0, "10010", reportParams);
            }
        }, SHOW_CLEAR_HISTORY_DIALOG_DELAY);
    }

    /**
     * Reuses the shared adapter's window controller, created once as a PopupStateBase, and marks
     * it as the history menu with this view as listener. Returns if its popup is already showing
     * or no live search activity is found, then builds a focusable popup sized to its text, padded
     * for a shadow and positioned above the anchor.
     */
    private void showPcClearHistoryMenu(View view) {
        PcModeAdapter pcModeAdapter = (PcModeAdapter) PcModeAdapterProvider.INSTANCE;
        if (view == null || TextUtils.isEmpty("history")) {
            SearchLog.error("PcFlagAdapter", "showMenu parameter exception");
            return;
        }
        SearchLog.info("PcFlagAdapter", "showMenu enter");
        if (pcModeAdapter.windowController == null) {
            pcModeAdapter.windowController = new PopupStateBase();
        }
        PopupStateBase menuState = (PopupStateBase) pcModeAdapter.windowController;
        menuState.listener = this;
        menuState.source = "history";
        PopupStateBase menu = menuState;
        if (TextUtils.isEmpty(menu.source) || TextUtils.equals(menu.source, "unknown")) {
            SearchLog.error("PcClearAllHistoryMenu", "showMenu mMenuType is empty or unknown");
            return;
        }
        PopupWindow shownWindow = menu.popupWindow;
        if (shownWindow != null && shownWindow.isShowing()) {
            SearchLog.info("PcClearAllHistoryMenu", "showMenu showing return");
            return;
        }
        if (view.getContext() == null) {
            SearchLog.error("PcClearAllHistoryMenu", "showMenu button or context is null");
            return;
        }
        // look up the pc search activity in the activity stack
        ActivityStackManager stackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        String name = PcSearchServiceActivity.class.getName();
        Activity searchActivity = null;
        // Stack iterates from index 0, the bottom, so the first match is the oldest search
        // activity instance on the stack.
        Stack<Activity> activityStack = stackManager.activityStack;
        if (!TextUtils.isEmpty(name) && activityStack != null && !activityStack.isEmpty()) {
            Iterator<Activity> iterator = stackManager.activityStack.iterator();
            while (iterator.hasNext()) {
                Activity item = iterator.next();
                if (item != null && item.getClass() != null
                        && TextUtils.equals(item.getClass().getName(), name)) {
                    searchActivity = item;
                    break;
                }
            }
        }
        if (searchActivity == null || searchActivity.isFinishing() || searchActivity.isDestroyed()) {
            SearchLog.error("PcClearAllHistoryMenu", "showMenu activity exception");
            return;
        }
        View menuView = View.inflate(view.getContext(), LayoutIds.pc_mode_menu, null);
        HomeCardView cardView = menuView.findViewById(ViewIds.pc_card_view);
        LinearLayout menuLayout = menuView.findViewById(ViewIds.pc_ll);
        HwTextView menuContent = menuView.findViewById(ViewIds.menu_content);
        if (cardView == null || menuLayout == null || menuContent == null) {
            return;
        }
        menu.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuContent.measure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(menu.popupWindow.getWidth()),
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(menu.popupWindow.getHeight()),
                        View.MeasureSpec.UNSPECIFIED));
        // Window width is the text width plus 96dp, capped at the screen width minus side shadows
        // and 20dp. Example: text 300px, 96dp = 192px gives 492; screen 1080 with no shadow and
        // 20dp = 40px caps at 1040, so 492 stays. Text 900 gives 1092, so the window becomes 1040
        // and the content 848.
        int menuPadding = UiUtil.getDimensionPixelSize(DimenRes.ui_96_dp);
        menu.windowWidth = menuContent.getMeasuredWidth() + menuPadding;
        int availableWidth = ScreenSizeUtil.getScreenWidth() - (int) LaunchOptionsHelper.shadowLeft - (int) LaunchOptionsHelper.shadowRight;
        int screenWidth = availableWidth - UiUtil.getDimensionPixelSize(DimenRes.ui_20_dp);
        LogHelper.appendAndLog(LogHelper.newBuilder("setPopupWindowWidth menuContent.width = ")
                .append(menuContent.getMeasuredWidth()).append(", screenWidth = ").append(screenWidth)
                .append(", mWindowWidth = "), menu.windowWidth, "PcClearAllHistoryMenu");
        if (menu.windowWidth > screenWidth) {
            menu.windowWidth = screenWidth;
            menu.menuContentWidth = screenWidth - UiUtil.getDimensionPixelSize(DimenRes.ui_96_dp);
            ViewGroup.LayoutParams contentParams = menuContent.getLayoutParams();
            if (contentParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentParams;
                params.width = menu.menuContentWidth;
                menuContent.setLayoutParams(params);
                LogHelper.appendAndLog(new StringBuilder().append("setPopupWindowWidth mMenuContentWidth = "),
                        menu.menuContentWidth, "PcClearAllHistoryMenu");
            }
            // On non-tablets, content narrower than its measured text switches the text to auto
            // sizing.
            if (!PcModeState.isTablet(CommonUtil.getProviderContext()) && menu.menuContentWidth < menuContent.getMeasuredWidth()) {
                SearchLog.info("PcClearAllHistoryMenu", "setPopupWindowWidth ellipsize");
                menuContent.setAutoTextInfo(12, 1, 2);
            }
        }
        ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
        layoutParams.width = menu.windowWidth;
        menuLayout.setLayoutParams(layoutParams);
        menuLayout.setMinimumHeight(UiUtil.getDimensionPixelSize(DimenRes.ui_56_dp));
        menu.popupWindow.setWidth(menu.windowWidth);
        Context menuContext = view.getContext();
        int shadowX = UiUtil.getDimensionPixelSize(menuContext, DimenRes.pc_shadow_xOffset);
        int shadowY = UiUtil.getDimensionPixelSize(menuContext, DimenRes.pc_shadow_yOffset);
        int shadowSize = UiUtil.getDimensionPixelSize(menuContext, DimenRes.ui_16_dp);
        // Shadow padding is uneven to follow the shadow offset. Example: shadow 32px, x offset 0,
        // y offset 4 pads left 32, top 28, right 32 and bottom 36.
        menu.shadowTop = shadowSize - shadowY;
        menu.shadowEnd = shadowSize + shadowX;
        menuView.setPadding(menuView.getPaddingLeft() + shadowSize - shadowX,
                menuView.getPaddingTop() + menu.shadowTop, menuView.getPaddingRight() + menu.shadowEnd,
                menuView.getPaddingBottom() + shadowSize + shadowY);
        if (menuView.getResources() == null) {
            SearchLog.error("PcClearAllHistoryMenu", "setMenuLayout parameter exception");
        } else {
            Context anchorContext = view.getContext();
            if (anchorContext == null) {
                SearchLog.error("PcClearAllHistoryMenu", "setMenuLayout context is null");
            } else {
                boolean isRtl = PcModeUtil.isRtlLayout(menuView.getResources());
                if (!isRtl) {
                    menuView.measure(
                            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(menu.popupWindow.getWidth()),
                                    View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(menu.popupWindow.getHeight()),
                                    View.MeasureSpec.UNSPECIFIED));
                }
                int menuOffset = UiUtil.getDimensionPixelSize(DimenRes.ui_80_dp);
                // showAsDropDown gets -dropDownY, so the popup is lifted by the anchor height plus
                // 80dp, and on tablets by a further shadow or 4dp amount.
                int offsetY = view.getHeight() + menuOffset;
                int offsetX;
                if (isRtl) {
                    offsetX = -UiUtil.getDimensionPixelSize(anchorContext, DimenRes.ui_28_dp);
                } else {
                    int anchorWidth = view.getWidth() + (int) LaunchOptionsHelper.shadowRight;
                    int anchorEnd = UiUtil.getDimensionPixelSize(anchorContext, DimenRes.ui_32_dp) + anchorWidth;
                    // In LTR the popup is shifted left so its end sits near the anchor's end.
                    // Example: anchor 100px wide, no shadow, 32dp = 64 gives anchorEnd 164; window
                    // 492, 20dp = 40 and shadowEnd 32 give offsetX = -(492 - 164) - 40 + 32 =
                    // -336.
                    offsetX = -(menu.windowWidth - anchorEnd)
                            - UiUtil.getDimensionPixelSize(anchorContext, DimenRes.ui_20_dp)
                            - (int) LaunchOptionsHelper.shadowRight + menu.shadowEnd;
                    // When a content width was set, the 96dp padding plus that width replaces the
                    // window width in the same formula.
                    if (PcModeState.pcMode && menu.menuContentWidth > 0) {
                        LogHelper.appendAndLog(LogHelper.newBuilder("setHistoryMenuLayout: mMenuContentWidth = "),
                                menu.menuContentWidth, "PcClearAllHistoryMenu");
                        int contentWidth = menu.menuContentWidth;
                        offsetX = -(UiUtil.getDimensionPixelSize(anchorContext, DimenRes.ui_96_dp) + contentWidth
                                - anchorEnd) - UiUtil.getDimensionPixelSize(anchorContext, DimenRes.ui_20_dp)
                                - (int) LaunchOptionsHelper.shadowRight + menu.shadowEnd;
                    }
                }
                int dropDownY = PcModeState.isTablet(CommonUtil.getProviderContext())
                        ? offsetY + (PcModeState.pcMode ? menu.shadowTop + (int) LaunchOptionsHelper.shadowTop
                        : UiUtil.getDimensionPixelSize(anchorContext, DimenRes.ui_4_dp))
                        : offsetY;
                menu.popupWindow.showAsDropDown(view, offsetX, -dropDownY);
            }
        }
        // The touch listener gets the menu state; the item click listener gets the menu state and
        // the located search activity.
        menuView.setOnTouchListener(new TouchDismissListener(menu));
        menuLayout.setOnClickListener(new ItemClickListener(menu, searchActivity));
        if (menuView.getContext() == null) {
            SearchLog.error("WindowShadowDrawable", "setShadowDrawable parameter exception");
        } else {
            Context shadowContext = menuView.getContext();
            int shadowColor = shadowContext.getColor(ResourceIds.pc_menu_shadow_bg);
            int shadowRadius = UiUtil.getDimensionPixelSize(shadowContext, DimenRes.ui_16_dp);
            int backgroundColor = shadowContext.getColor(ResourceIds.search_menu_bg_color);
            int shadowOffset = UiUtil.getDimensionPixelSize(shadowContext, DimenRes.pc_shadow_yOffset);
            WindowShadowDrawable shadowDrawable = new WindowShadowDrawable(shadowContext, shadowColor,
                    shadowRadius, false, shadowOffset);
            shadowDrawable.shadowColor = backgroundColor;
            // The shadow drawable is drawn on a software layer.
            menuView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(menuView, shadowDrawable);
        }
    }

    /**
     * Clears storage, reports the clear event, then reloads; the reload finds an empty list and
     * hides the container.
     */
    private void clearAllHistory(Context context) {
        CommonUtil.clearServiceHistory(context);
        LinkedHashMap<String, String> searchExposureRatioKeyMap = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
        searchExposureRatioKeyMap.put("source", String.valueOf(1));
        HiViewReportUtil.reportEvent(991710011, searchExposureRatioKeyMap);
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
        LogHelper.putReportParams(reportParams, "session_id", HiAnalyticsReporter.sessionId, 1, "source", "mode");
        reporter.sendEvent(0, "10011", reportParams);
        displayServiceHistoryData();
    }

    /**
     * Skipped when the home scroll view is GONE. The dialog is built once and reused, so its clear
     * action keeps the context from the first call. Display cutout mode is set on every call
     * before showing, and a second call while it is showing returns.
     */
    private void showClearHistoryDialog(final Context context) {
        if (context == null) {
            SearchLog.error(TAG, "showClearHistoryDialog context is null");
            return;
        }
        if (!isShowHomeScrollView()) {
            return;
        }
        if (mClearHistoryDialog == null) {
            mClearHistoryDialog = new AlertDialog.Builder(context,
                    33947691).setMessage(
                    StringResources.sure_clear_history)
                    .setPositiveButton(StringResources.clear_history,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearAllHistory(context);
                                    mClearHistoryDialog.dismiss();
                                }
                            })
                    .setNegativeButton(StringResources.service_teams_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mClearHistoryDialog.dismiss();
                                }
                            }).create();
        }
        Window window = mClearHistoryDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }

        if (mClearHistoryDialog.isShowing()) {
            return;
        }

        mClearHistoryDialog.show();
        // The positive button only exists after show(), so its color is set afterwards.
        mClearHistoryDialog.getButton(DialogInterface.BUTTON_POSITIVE).
                setTextColor(context.getColor(ResourceIds.emui_color8));
    }

    /**
     *  check homeScrollView visibility before showing a dialog or menu
     *
     * @return homeScrollView visibility status
     */
    private boolean isShowHomeScrollView() {
        // Returns true when no scroll view was set or it has been collected; only a live GONE
        // scroll view blocks.
        if (mHomeScrollViewWeakReference != null) {
            HomeScrollView homeScrollView = mHomeScrollViewWeakReference.get();
            if (homeScrollView != null && homeScrollView.getVisibility() == View.GONE) {
                SearchLog.info(TAG, "homeScrollView is gone");
                return false;
            }
        }
        return true;
    }

    public void setHomeScrollView(HomeScrollView homeScrollView) {
        mHomeScrollViewWeakReference = new WeakReference<>(homeScrollView);
    }

    /**
     * Hides the keyboard and opens the delete popup for this position after the short delay.
     * Returns true, so a long-click handler that returns it marks the long click as handled.
     */
    public boolean handleLongClick(int position, View anchorView) {
        UiUtil.hideInputMethod(mContext, anchorView);
        postDelayed(() -> {
            showDeleteHistoryMenu(anchorView, position);
        }, SHOW_CLEAR_HISTORY_DIALOG_DELAY);
        return true;
    }

    /**
     * Requires setActivity to have been called, and the delete-menu holder is created when items
     * are built. Does nothing visible if the popup is already showing. The delete-menu event is
     * reported in every case that passes the first two checks, including when the popup is already
     * showing.
     */
    public void showDeleteHistoryMenu(View view, int index) {
        if (mActivity == null) {
            SearchLog.error(TAG, "onLongClick mActivity is null");
            return;
        }
        if (!isShowHomeScrollView()) {
            return;
        }
        HistoryViewHolder deleteMenu = mDeleteHistoryMenu;
        Activity activity = mActivity;
        List<String> historyList = mHistoryList;
        RelativeLayout serviceHistoryRl = mServiceHistoryRl;
        PopupWindow shownWindow = deleteMenu.popupWindow;
        if (shownWindow != null && shownWindow.isShowing()) {
            SearchLog.info("DeleteHistoryDialog", "showMenu showing return");
        } else if (view != null && activity != null) {
            View menuView = View.inflate(view.getContext(), LayoutIds.search_delete_service_history_menu, null);
            TextView deleteButton = menuView.findViewById(ViewIds.delete_service_history);
            if (deleteButton != null && historyList != null && serviceHistoryRl != null) {
                // The delete listener gets the index, the shared history list, the anchor and the
                // container, so it acts on the same list this view holds.
                deleteButton.setOnClickListener(new DeleteHistoryItemClickListener(deleteMenu, index, historyList,
                        view, serviceHistoryRl));
                FrameLayout cardView = (CardView) menuView.findViewById(ViewIds.card_view);
                if (cardView != null) {
                    showDeleteMenuWindow(deleteMenu, activity, view, menuView, deleteButton, cardView);
                }
            }
        } else {
            SearchLog.error("DeleteHistoryDialog", "button or context is null");
        }
        LinkedHashMap<String, String> searchExposureRatioKeyMap = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
        searchExposureRatioKeyMap.put("source", String.valueOf(1));
        HiViewReportUtil.reportEvent(991710009, searchExposureRatioKeyMap);
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(DEFAULT_INIT_CAPACITY);
        LogHelper.putReportParams(reportParams, "session_id", HiAnalyticsReporter.sessionId, 1, "source", "mode");
        reporter.sendEvent(0, "10009", reportParams);
    }

    /**
     * Sizes the popup card from PopUtils, pads the menu for its shadow, measures the content
     * before showing to know its size, then places it below the anchor or, when it would not fit,
     * above it, and aligns it to the anchor's start or end.
     */
    private void showDeleteMenuWindow(HistoryViewHolder deleteMenu, Activity activity, View view, View menuView,
                                      TextView deleteButton, FrameLayout cardView) {
        int menuWidth = PopUtils.getPopWidth(2);
        deleteMenu.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Context context = view.getContext();
        int shadowX = UiUtil.getDimensionPixelSize(context, DimenRes.pc_shadow_xOffset);
        int shadowY = UiUtil.getDimensionPixelSize(context, DimenRes.pc_window_shadow_yOffset);
        int shadowSize = UiUtil.getDimensionPixelSize(context, DimenRes.ui_5_dp);
        menuView.setPadding(menuView.getPaddingLeft() + shadowSize - shadowX,
                menuView.getPaddingTop() + (shadowSize - shadowY), menuView.getPaddingRight() + (shadowSize + shadowX),
                menuView.getPaddingBottom() + shadowSize + shadowY);
        int cardWidth = PopUtils.getPopWidth(2);
        RelativeLayout.LayoutParams cardParams =
                new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMarginEnd(0);
        cardParams.setMarginStart(0);
        cardParams.setMargins(0, 0, 0, 0);
        cardView.setLayoutParams(cardParams);
        // The delete button's width is adjusted against menuWidth once layout completes.
        deleteButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new DeleteWidthLayoutListener(deleteButton, menuWidth));
        int offsetY = UiUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
        View contentView = deleteMenu.popupWindow.getContentView();
        int width = deleteMenu.popupWindow.getWidth();
        // A WRAP_CONTENT size is measured UNSPECIFIED and any fixed size EXACTLY, giving the
        // content's natural size.
        int widthMode = width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(width), widthMode);
        int height = deleteMenu.popupWindow.getHeight();
        int heightMode = height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        contentView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(height), heightMode));
        int measuredWidth = deleteMenu.popupWindow.getContentView().getMeasuredWidth();
        int measuredHeight = deleteMenu.popupWindow.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // usable screen height, without the navigation bar when it is shown
        Context appContext = CommonUtil.getProviderContext();
        // Usable height is the display height minus the navigation bar when one exists; it stays 0
        // when the context, resources or metrics are missing.
        float interfaceHeight = 0.0f;
        if (appContext == null) {
            SearchLog.error("ErrorViewUtil", "getInterfaceHeight application null");
        } else {
            Resources resources = appContext.getResources();
            if (resources == null) {
                SearchLog.error("ErrorViewUtil", "getInterfaceHeight resources null");
            } else {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    Context currentContext = CommonUtil.getProviderContext();
                    if (currentContext == null ? false : ScreenUiUtil.isNavigationBarExist(currentContext)) {
                        int navigationBarHeight = PcModeState.getNavigationBarHeight(appContext, resources.getConfiguration().orientation);
                        interfaceHeight = displayMetrics.heightPixels - navigationBarHeight;
                    } else {
                        interfaceHeight = displayMetrics.heightPixels;
                    }
                }
            }
        }
        int screenHeight = (int) interfaceHeight;
        int anchorY = location[1];
        // Flips the popup above the anchor when its bottom would come within 8dp of the usable
        // height. Example: anchor 100px tall at y 2000, menu 200, 4dp = 8, height 2200, 8dp = 16:
        // 2308 > 2184, so offsetY = -308 and the menu ends 8px above the anchor's top. A usable
        // height of 0 always flips.
        if (view.getMeasuredHeight() + anchorY + measuredHeight + offsetY
                > screenHeight - UiUtil.getDimensionPixelSize(DimenRes.ui_8_dp)) {
            offsetY = -(view.getMeasuredHeight() + offsetY + measuredHeight);
        }
        if (PcModeUtil.isRtlLayout(menuView.getResources())) {
            int right = view.getRight();
            // In RTL the menu is end-aligned by shifting it by the anchor width minus the menu
            // width when 12dp plus the anchor's right edge reaches the menu width; otherwise it is
            // shown at offset 0.
            if (UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp) + right >= measuredWidth) {
                int offsetX = view.getWidth() - deleteMenu.popupWindow.getContentView().getMeasuredWidth();
                deleteMenu.popupWindow.showAsDropDown(view, offsetX, offsetY, Gravity.START);
            } else {
                deleteMenu.popupWindow.showAsDropDown(view, 0, offsetY, Gravity.START);
            }
        } else {
            // Estimates the available width from the column system. Example: 8 of 12 columns on a
            // 1080px screen gives minWidth (0.667 - 0.2) * 1080 = 504, so a 700px column width is
            // used. Otherwise foldables use the activity's column width, then a proportional width
            // less 16dp, then MATCH_PARENT.
            HwColumnSystem columnSystem = new HwColumnSystem(activity);
            columnSystem.setColumnType(3);
            columnSystem.updateConfigation(activity);
            int totalColumnCount = columnSystem.getTotalColumnCount();
            int columnCount = ScreenColumns.getColumnCountByTotal(totalColumnCount);
            int columnWidth = (int) columnSystem.getColumnWidth(columnCount);
            int screenWidth = PcModeState.getScreenWidth();
            float columnRatio = columnCount * 1.0f / totalColumnCount;
            float screenWidthF = screenWidth;
            int minWidth = (int) ((columnRatio - 0.2f) * screenWidthF);
            LogHelper.appendAndLog(LogHelper.concatWithInts("updateManiRl totalColumnCount=", totalColumnCount,
                    ",columnCount=", columnCount, ",widthPixels=").append(screenWidth).append(",rlWidth=")
                    .append(columnWidth).append(",minWidth="), minWidth, "U");
            RelativeLayout.LayoutParams layoutParams;
            if (columnWidth > 0 && columnWidth >= minWidth) {
                layoutParams = new RelativeLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMarginStart((int) ((screenWidth - columnWidth) * 0.5f));
            } else if (PcModeState.isFoldable()) {
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                int displayWidth = point.x;
                int rlWidth = (int) PcModeState.getColumnWidth(3, activity, columnCount);
                SearchLog.info("U", "widthPixels =" + displayWidth + ";rlWidth=" + rlWidth);
                layoutParams = new RelativeLayout.LayoutParams(rlWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMarginStart((int) ((displayWidth - rlWidth) * 0.5f));
            } else if (columnWidth < screenWidth && screenWidth > 0) {
                int rlWidth = (int) (screenWidthF * columnRatio)
                        - UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
                SearchLog.info("U", "widthPixels=" + screenWidth + ";rlWidth=" + rlWidth);
                layoutParams = new RelativeLayout.LayoutParams(rlWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMarginStart((int) ((screenWidth - rlWidth) * 0.5f));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(UiUtil.getDimensionPixelSize(DimenRes.ui_24_dp), 0,
                        UiUtil.getDimensionPixelSize(DimenRes.ui_24_dp), 0);
            }
            // Start-aligned only if the width left after 12dp and the anchor's left edge fits the
            // menu. Example: 700 - 24 - 500 = 176 against a 300px menu shifts it by anchor width
            // minus 300. With MATCH_PARENT the width is -1, so the end-aligned branch is taken.
            if (layoutParams.width - UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp) - view.getLeft()
                    >= measuredWidth) {
                deleteMenu.popupWindow.showAsDropDown(view, 0, offsetY, Gravity.START);
            } else {
                int offsetX = view.getWidth() - deleteMenu.popupWindow.getContentView().getMeasuredWidth();
                deleteMenu.popupWindow.showAsDropDown(view, offsetX, offsetY, Gravity.START);
            }
        }
        // The touch listener gets the delete-menu holder.
        menuView.setOnTouchListener(new DeleteMenuTouchListener(deleteMenu));
        if (menuView.getContext() != null && menuView.getContext().getResources() != null) {
            Context shadowContext = menuView.getContext();
            shadowContext.getColor(ResourceIds.pc_menu_shadow_bg);
            UiUtil.getDimensionPixelSize(shadowContext, DimenRes.ui_16_dp);
            shadowContext.getColor(ResourceIds.search_menu_bg_color);
            UiUtil.getDimensionPixelSize(shadowContext, DimenRes.pc_shadow_yOffset);
            int shadowOffset = UiUtil.getDimensionPixelSize(DimenRes.pc_window_shadow_yOffset);
            int shadowColor = ContextCompat.getColor(menuView.getContext(), ResourceIds.popup_window_shadow_color);
            int backgroundColor = ContextCompat.getColor(menuView.getContext(), ResourceIds.popup_window_bg);
            int shadowRadius = UiUtil.getDimensionPixelSize(DimenRes.pc_window_shadow_radius);
            WindowShadowDrawable shadowDrawable = new WindowShadowDrawable(shadowContext, shadowColor,
                    shadowRadius, true, shadowOffset);
            shadowDrawable.shadowColor = backgroundColor;
            // This popup's shadow drawable is drawn on a hardware layer, unlike the PC clear menu.
            menuView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ViewCompat.setBackground(menuView, shadowDrawable);
        } else {
            SearchLog.error("WindowShadowDrawable", "setWindowShadowDrawable parameter exception");
        }
    }

    /**
     * Dismisses and forgets the delete popup only when it is showing, and releases the shared PC
     * adapter in every case.
     */
    public void dismissMenu() {
        if (mDeleteHistoryMenu != null) {
            PopupWindow popupWindow = mDeleteHistoryMenu.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                mDeleteHistoryMenu.popupWindow.dismiss();
                mDeleteHistoryMenu.popupWindow = null;
            }
        }
        ((PcModeAdapter) PcModeAdapterProvider.INSTANCE).release();
    }

    /**
     * In PC mode this container neither handles nor intercepts hover, so hover events reach each
     * item's own hover listener.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (PcModeState.pcMode) {
            return false;
        } else {
            return super.onHoverEvent(event);
        }
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (PcModeState.pcMode) {
            return false;
        } else {
            return super.onInterceptHoverEvent(event);
        }
    }

    /**
     * Receives the text of the history item that was tapped.
     */
    public interface ClickHistoryListener {
        void onClickHistory(String history);
    }
}
