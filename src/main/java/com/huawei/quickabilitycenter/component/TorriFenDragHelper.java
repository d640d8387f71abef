/*
 * Adds drag-to-reorder, press animation and long-press handling to a card list shown in a
 * HwRecyclerView. The constructor sets up a gesture detector, an intercepting item-touch listener,
 * an overscroll listener and a view touch listener. Touch events go through the gesture detector,
 * which starts or cancels a press animation and, on long press, starts an install check for the
 * pressed card. During a drag, onMove reorders the caller's list in place and flags the change.
 * When the drag returns to idle, onSelectedChanged sends a broadcast, queues a background sort
 * update with the list and reports the dragged card. The overscroll flag blocks long-press drag,
 * the press animation and long-press handling.
 */
package com.huawei.quickabilitycenter.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.CountRecord;
import app.presenter.FreeInstallPresenter;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import ability.form.repository.store.TorriFenSortUpdater;
import torrifen.component.callbacks.DragTouchListener;
import torrifen.component.callbacks.DragStartCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DragViewStateAnnouncer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.abilitygallery.util.VibratorUtil;
import com.huawei.quickabilitycenter.adapter.QuickAdapterDelegate;
import com.huawei.quickabilitycenter.adapter.QuickAdapterDelegate.ItemViewHolder;
import com.huawei.quickabilitycenter.broadcast.QuickCenterDataChangedReceiver;
import com.huawei.quickabilitycenter.utils.TorriFenAnimationUtils;
import com.huawei.quickabilitycenter.utils.manager.QuickFaCardEvent;
import app.form.drag.DragViewState;
import com.huawei.uikit.hwrecyclerview.widget.HwOnOverScrollListener;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Movement callback for HwItemTouchHelper, combined with its own gesture handling on the same
 * RecyclerView.
 */
public class TorriFenDragHelper extends HwItemTouchHelper.Callback {

    private static final String TAG = "TorriFenDragHelper";

    private HwRecyclerView mRecyclerView;

    /**
     * The list object passed to the constructor, not a copy; onMove swaps its entries, so the
     * caller sees the new order.
     */
    private List<FaDetails> mList;

    private BaseAdapter mAdapter;

    private Context mContext;

    private FaDetails mCurrentDragFa;

    /**
     * From and to positions of the latest onMove step; they are updated even when onMove then
     * returns false.
     */
    private int mFromPosition = 0;

    private int mToPosition = 0;

    /**
     * Adapter position of the holder from the latest onSelectedChanged call with a non-null
     * holder; handleDragReport sends it as the record count.
     */
    private int mDragStartPosition;

    /**
     * Set and cleared by the overscroll listener.
     */
    private boolean mIsOverScroll;

    /**
     * Set by onMove and cleared on idle once the new order has been broadcast and queued for
     * saving.
     */
    private boolean mIsDataChange;

    /**
     * Null until gestureOnDown first reaches its animation step, which is why the cancel paths
     * check it for null.
     */
    private ActionAnimationManager mActionAnimationManager;

    /**
     * True from the start of the press animation until a scroll, up or cancel event stops it, so
     * gestureOnScroll cancels it only once.
     */
    private boolean mIsDownPlay;

    /**
     * Set by onDown for a mouse secondary-button press; the intercept listener reads it, consumes
     * the event and clears it.
     */
    private boolean mIsButtonSecondary;

    private RecyclerItemChangeListener mItemChangeListener;

    /**
     * Holder whose bottom layout was hidden when its drag began; it is kept after idle so the next
     * drag can restore its layout.
     */
    private QuickAdapterDelegate.ItemViewHolder mLastDragViewHolder;

    private GestureDetector mGestureDetector;

    public TorriFenDragHelper(HwRecyclerView recyclerView, BaseAdapter adapter, List<FaDetails> list, Context context) {
        this.mAdapter = adapter;
        this.mList = list;
        this.mRecyclerView = recyclerView;
        this.mContext = context;
        setGesture();
        setRecyclerViewListener();
        setTouchListener();
    }

    private void setGesture() {
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());
    }

    public void setRecyclerItemChangeListener(RecyclerItemChangeListener listener) {
        this.mItemChangeListener = listener;
    }

    /**
     * Swipe flags are 0, so no swipe direction is enabled and onSwiped has nothing to handle.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 上下左右四个方向均可拖动
        final int dragFlags = 15;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 是否支持拖动到某个上面
     *
     * @param recyclerView recyclerView
     * @param current current
     * @param target target
     * @return boolean
     */
    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
            @NonNull RecyclerView.ViewHolder target) {
        // Every holder is accepted as a drop target.
        return true;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 过度滚动时禁止长按拖拽
        return !mIsOverScroll;
    }

    /**
     * Moves one entry by swapping it with each neighbour in turn, not by remove and insert.
     * Example: from 1 to 4 swaps (1,2), (2,3), (3,4), so the item ends at 4 and items 2 to 4 shift
     * up one; from 4 to 1 swaps (4,3), (3,2), (2,1). Equal positions go to the else branch and no
     * swap runs.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mFromPosition = viewHolder.getAdapterPosition();
        mToPosition = target.getAdapterPosition();
        // Returns before any swap, adapter notification or flag change.
        if (mList == null || mAdapter == null) {
            return false;
        }
        if (mFromPosition < mToPosition) {
            for (int i = mFromPosition; i < mToPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        }
        else {
            for (int i = mFromPosition; i > mToPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        FaLog.info(TAG, "DragCallBackHelper onMove");
        // 无障碍播报移动后的位置
        if (target instanceof QuickAdapterDelegate.ItemViewHolder) {
            ItemViewHolder targetHolder = (ItemViewHolder) target;
            // The state carries the from position as position and the to position as offset for
            // the spoken move description.
            DragViewState state = new DragViewState();
            state.position = mFromPosition;
            state.offset = mToPosition;
            state.announcer = DragViewStateAnnouncer.createFor(targetHolder.getRootFrameLayout());
            TalkBackUtil.announceOnMyAdded(mContext, TalkBackUtil.getMoveDescription(mContext, state), state);
        }

        // The adapter is notified only after the list holds the new order.
        mAdapter.notifyItemMoved(mFromPosition, mToPosition);
        mIsDataChange = true;
        if (mItemChangeListener != null) {
            // The listener gets the whole list after every single step of a drag, not once at the
            // end.
            mItemChangeListener.itemMove(mList);
        }
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        LogHelper.logWithValue("onSelectedChanged actionState is ", actionState, TAG);
        // The value 2 matches ItemTouchHelper.ACTION_STATE_DRAG. Before hiding the new holder's
        // buttons, a bottom layout left gone by the previous drag is made visible again.
        if (actionState == 2 && (viewHolder instanceof ItemViewHolder)) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            if (mLastDragViewHolder != null && mLastDragViewHolder.getBottomLayout().getVisibility() == View.GONE) {
                mLastDragViewHolder.getBottomLayout().setVisibility(View.VISIBLE);
            }

            mLastDragViewHolder = itemViewHolder;
            if (itemViewHolder == null) {
                FaLog.error(TAG, "itemViewHolder is null");
                return;
            }
            // 隐藏增加和移除按钮
            if (itemViewHolder.getBottomLayout().getVisibility() == View.VISIBLE) {
                TorriFenAnimationUtils.fastFadeOut(itemViewHolder.getBottomLayout());
                // The event is posted only when the layout was visible and is being faded out.
                EventBus.getDefault().post(new QuickFaCardEvent(6, -1));
            }
        }
        // 显示增加和移除按钮
        if (actionState == 0) {
            if (mLastDragViewHolder == null) {
                FaLog.error(TAG, "itemViewHolder is null");
                return;
            }
            // The buttons are faded back in only if they are still gone, so repeated idle calls do
            // not post the event again.
            if (mLastDragViewHolder.getBottomLayout().getVisibility() == View.GONE) {
                TorriFenAnimationUtils.fastFadeIn(mLastDragViewHolder.getBottomLayout());
                EventBus.getDefault().post(new QuickFaCardEvent(5, -1));
            }
        }
        // Records the dragged card at drag start; the range check skips the lookup when the
        // adapter position is -1 or beyond the list.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            int position = viewHolder.getAdapterPosition();
            if (mList != null && position >= 0 && position < mList.size()) {
                mCurrentDragFa = mList.get(position);
            }
        }
        // Also runs for non-drag states with a holder. When the idle call gets a null holder, the
        // drag-start value is kept for the report.
        if (viewHolder != null) {
            mDragStartPosition = viewHolder.getAbsoluteAdapterPosition();
        }

        // Saving runs only if at least one onMove happened since the last idle, but the report
        // runs on every idle.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (mIsDataChange) {
                QuickCenterDataChangedReceiver.sendHotLaunchBroadcast(mContext);
                TorriFenFormDetailPresenter presenter = TorriFenFormDetailPresenter.getInstance();
                if (!CollectionUtil.isEmpty(mList)) {
                    // The sort update runs on the pool thread with the same list object, not a
                    // snapshot.
                    PriorityThreadPoolUtil.executor(new TorriFenSortUpdater(presenter, 2, mList));
                }
                mIsDataChange = false;
            }
            handleDragReport();
        }
    }

    /**
     * The task reads mDragStartPosition and mCurrentDragFa when it runs on the pool thread, not
     * when it is queued.
     */
    private void handleDragReport() {
        FaLog.info(TAG, "report card drag");
        if (mCurrentDragFa == null) {
            FaLog.error(TAG, "mCurrentDragFa is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String engineerMode = ReportUtil.getSessionId();
                CountRecord.Builder reportRecordBuilder = new CountRecord.Builder();
                reportRecordBuilder.abilityId = "quick center edit";
                reportRecordBuilder.abilityName = "quick center edit";
                // count holds the position where the drag started, not where it ended.
                reportRecordBuilder.count = mDragStartPosition;
                reportRecordBuilder.title = engineerMode;
                reportRecordBuilder.sortIndex = 991680030;
                reportRecordBuilder.category = "locking mode";
                // subtitle is built from the dragged card's details.
                reportRecordBuilder.subtitle = ReportUtil.resolveFaDescriptionOnly(mContext, mCurrentDragFa);

                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportCardDrag(991680030, new CountRecord(reportRecordBuilder), mCurrentDragFa);
            }
        });
    }

    /**
     * 设置 recycle view监听
     */
    private void setRecyclerViewListener() {
        // If the view is null, neither the item-touch listener nor the overscroll listener is
        // installed.
        if (mRecyclerView == null) {
            FaLog.error(TAG, "setRecyclerViewListener mRecyclerView is null");
            return;
        }
        // Sees each event before the RecyclerView handles it: up and cancel first stop the press
        // animation, then the event goes to the gesture detector.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        FaLog.info(TAG, "onInterceptTouchEvent ACTION_UP");
                        // 处理手指抬起后取消动画
                        dealCancelOrUp(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        FaLog.info(TAG, "onInterceptTouchEvent ACTION_CANCEL");
                        // 处理手指取消后，停止的动画
                        dealCancelOrUp(event);
                        break;
                    default:
                        FaLog.info(TAG, "other onInterceptTouchEvent");
                        break;
                }
                // Every intercepted event reaches the detector, including the up or cancel already
                // handled above.
                boolean result = mGestureDetector.onTouchEvent(event);
                // onDown sets this flag while the detector handles a down event, so that down
                // event is intercepted. The rest of the gesture then goes to the empty
                // onTouchEvent, and the flag is reset so it affects only one gesture.
                if (mIsButtonSecondary) {
                    // Intercept mouse secondary button events
                    mIsButtonSecondary = false;
                    return true;
                }
                return result;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // Keeps mIsOverScroll in step with the view's overscroll, which gates long-press drag and
        // the press animation.
        mRecyclerView.setOverScrollListener(new HwOnOverScrollListener() {
            @Override
            public void onOverScrolled(float amount) {
            }

            @Override
            public void onOverScrollStart() {
                mIsOverScroll = true;
            }

            @Override
            public void onOverScrollEnd() {
                mIsOverScroll = false;
            }
        });
    }

    /**
     * 处理手指取消或抬起后动画逻辑
     *
     * @param event 手指移动事件
     */
    private void dealCancelOrUp(@NonNull MotionEvent event) {
        // The manager exists only after a press animation has been started.
        if (mActionAnimationManager != null) {
            mActionAnimationManager.cancelDownAnimation();
        }
        // Clears the animation only on the card under the event point; if the finger lifts over
        // another card or a gap, the pressed card's own animation is not cleared here.
        Optional<ItemViewHolder> viewHolderOptional = getTouchViewHolder(event);
        ItemViewHolder viewHolder = viewHolderOptional.orElse(null);
        if (viewHolder != null) {
            viewHolder.getRootFrameLayout().clearAnimation();
        }
    }

    /**
     * Starts the press animation on the card under the finger unless no card is found or an
     * overscroll is running. Every path returns false.
     */
    private boolean gestureOnDown(MotionEvent event) {
        FaLog.info(TAG, "onDown");
        Optional<ItemViewHolder> viewHolderOptional = getTouchViewHolder(event);
        ItemViewHolder viewHolder = viewHolderOptional.orElse(null);
        if (viewHolder == null) {
            return false;
        }
        View targetView = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
        if (targetView == null) {
            return false;
        }
        // 过度滚动时不播放按下动画
        if (mIsOverScroll) {
            return false;
        }
        // The shared manager is kept so that later scroll, up and cancel events can cancel the
        // same animation.
        mActionAnimationManager = ActionAnimationManager.getInstance();
        // 开启手指按下动画
        mActionAnimationManager.startActionDownAnimation(viewHolder.getRootFrameLayout());
        mIsDownPlay = true;
        return false;
    }

    /**
     * Uses the current event's card only to confirm the finger is over a card, then cancels a
     * running press animation.
     */
    private boolean gestureOnScroll(MotionEvent event) {
        FaLog.info(TAG, "onScroll");
        Optional<ItemViewHolder> viewHolderOptional = getTouchViewHolder(event);
        ItemViewHolder viewHolder = viewHolderOptional.orElse(null);
        if (viewHolder == null) {
            return false;
        }
        // 取消手指按下动画
        if (mActionAnimationManager != null && mIsDownPlay) {
            mActionAnimationManager.cancelDownAnimation();
            mIsDownPlay = false;
        }
        return false;
    }

    /**
     * Public hook for view touch events: up and cancel stop the press animation and clear
     * mIsDownPlay. It returns false on every path, so the view's own handling continues.
     */
    public boolean handleViewTouch(View v, MotionEvent event) {
        if (v == null || event == null) {
            FaLog.error(TAG, "setOnTouchListener: onTouch: view or event is null");
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dealCancelOrUp(event);
                mIsDownPlay = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Announces the first drag for accessibility, then starts the install check with the card's
     * layout position.
     */
    private void handleLongClickPid(MotionEvent event) {
        FaLog.info(TAG, LogHelper.newLogBuilder("onLongPress event: ").append(event.toString()).toString());
        Optional<ItemViewHolder> viewHolderOptional = getTouchViewHolder(event);
        ItemViewHolder viewHolder = viewHolderOptional.orElse(null);
        if (viewHolder == null) {
            return;
        }
        TalkBackUtil.announceFirstDrag(mContext, viewHolder.getRootFrameLayout());
        // The layout position of the root view is used as the index into mList and for the adapter
        // lookup.
        setLongClickListener(mRecyclerView.getChildLayoutPosition(viewHolder.getRootFrameLayout()));
    }

    /**
     * 桌面快捷中心长按点击事件
     *
     * @param position 长按位置
     */
    private void setLongClickListener(int position) {
        // An invalid position ends the long press after only the announcement; no install check is
        // made.
        if (checkParaInvalid(position)) {
            FaLog.error(TAG, "param is invalid");
            return;
        }

        FaDetails faDetails = mList.get(position);
        // Whether the card's package and module are installed is checked with a DragStartCallback
        // that gets this helper, the position and the card details.
        FreeInstallPresenter.getInstance()
                .isHapInstalled(faDetails.getPackageName(), faDetails.getModuleName(), new DragStartCallback(this, position, faDetails));
    }

    /**
     * Returns true for a missing list, an out-of-range index, a null entry, or no bound
     * ItemViewHolder at that adapter position.
     */
    private boolean checkParaInvalid(int position) {
        if ((mList == null) || (mList.size() <= position) || position < 0 || (mList.get(position) == null)) {
            FaLog.error(TAG, "mList invalid or fa details is null");
            return true;
        }
        ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof ItemViewHolder)) {
            FaLog.error(TAG, "viewHolder invalid");
            return true;
        }
        return false;
    }

    /**
     * Public and takes a position from outside: it resets the card's accessibility description,
     * then plays the long-press vibration.
     */
    public void handleLongClickFeedback(int position, FaDetails faDetails) {
        ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        // For a position outside the list, this returns before any description change or
        // vibration.
        if (position < 0 || position >= mList.size()) {
            FaLog.error(TAG, "position is invalid");
            return;
        }
        if (!(viewHolder instanceof ItemViewHolder)) {
            FaLog.error(TAG, "itemViewHolder is null");
            return;
        }
        resetFaDefaultContentDescription(faDetails, (ItemViewHolder) viewHolder);
        VibratorUtil.doVibrateExLongPress();
    }

    /**
     * Maps the event point to the child view, then to its adapter position, then to its holder.
     * The result is empty when no child is under the point, the holder is not an ItemViewHolder,
     * the list is empty, or the entry is null.
     */
    private Optional<ItemViewHolder> getTouchViewHolder(MotionEvent event) {
        RecyclerView.ViewHolder viewHolder;
        View targetView = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
        if (targetView == null) {
            return Optional.empty();
        }
        int position = mRecyclerView.getChildAdapterPosition(targetView);
        viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof ItemViewHolder)) {
            FaLog.error(TAG, "viewHolder invalid");
            return Optional.empty();
        }
        if ((mList == null) || (mList.size() == 0) || (mList.get(position) == null)) {
            FaLog.error(TAG, "mList invalid or fa details is null");
            return Optional.empty();
        }
        return Optional.of((ItemViewHolder) viewHolder);
    }

    /**
     * 设置触摸监听
     */
    private void setTouchListener() {
        // Sets the view's plain touch listener, which is separate from the item-touch interception
        // above.
        mRecyclerView.setOnTouchListener(new DragTouchListener(this));
    }

    /**
     * 移动回调接口
     */
    public interface RecyclerItemChangeListener {
        /**
         * @param list fa detail list
         */
        void itemMove(List<FaDetails> list);
    }

    /**
     * 手势监听器
     */
    public class MyGestureListener implements GestureDetector.OnGestureListener {
        //按下屏幕后触发
        @Override
        public boolean onDown(MotionEvent event) {
            // Only pointer 0 is checked, and the button state must equal the secondary button
            // exactly. A press holding both primary and secondary buttons does not count as
            // secondary.
            mIsButtonSecondary = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE && event.getButtonState() == MotionEvent.BUTTON_SECONDARY;
            FaLog.info(TAG, LogHelper.newLogBuilder("onDown (").append(mIsButtonSecondary).append(") event: ").append(event.toString()).toString());
            if (mIsButtonSecondary) {
                // Ignore mouse secondary click
                return false;
            }
            return gestureOnDown(event);
        }

        //手指划屏结束后会触发
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            FaLog.info(TAG, "onFling");
            return false;
        }

        //手指在屏幕停滞一定时间后触发，按住不放
        @Override
        public void onLongPress(MotionEvent event) {
            // 过度滚动时不处理长按
            if (mIsOverScroll) {
                return;
            }
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "my add view long click too fast");
                return;
            }
            handleLongClickPid(event);
        }

        //手指触摸屏幕移动时触发（滑动）
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Passes the latest move event, so the card check uses the finger's current position.
            return gestureOnScroll(e2);
        }

        //手指按下后短暂停留、尚未移动或抬起时触发
        @Override
        public void onShowPress(MotionEvent event) {
            FaLog.info(TAG, LogHelper.newLogBuilder("onShowPress (").append(mIsButtonSecondary).append(") event: ").append(event.toString()).toString());
        }

        //手指按下屏幕又快速松开会触发
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            FaLog.info(TAG, LogHelper.newLogBuilder("onSingleTapUp (").append(mIsButtonSecondary).append(") event: ").append(event.toString()).toString());
            return false;
        }
    }

    /**
     * Returns without change for null details, a null holder, a missing context or resources, or a
     * missing root layout.
     */
    private void resetFaDefaultContentDescription(FaDetails dialogFaDetails, ItemViewHolder itemViewHolder) {
        if (dialogFaDetails == null) {
            FaLog.error(TAG, "resetFaDefaultContentDescription dialogFaDetails is null");
            return;
        }

        if (itemViewHolder == null) {
            FaLog.error(TAG, "resetFaDefaultContentDescription itemViewHolder is null");
            return;
        }

        if (mContext == null || mContext.getResources() == null) {
            return;
        }

        if (itemViewHolder.getRootFrameLayout() == null) {
            return;
        }

        FrameLayout frameLayout = itemViewHolder.getRootFrameLayout();

        // The card label is put in a StringBuilder and passed with the card and root layout to
        // LogHelper.setFaContentDescription.
        StringBuilder faNameStr = new StringBuilder();
        faNameStr.append(dialogFaDetails.getFaLabel());

        LogHelper.setFaContentDescription(dialogFaDetails, mContext, faNameStr, frameLayout);
    }
}
