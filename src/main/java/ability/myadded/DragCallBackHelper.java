/*
 * Drives touch on the my-added card list. An ItemTouchHelper callback reorders the shared data
 * list by drag, and a GestureDetector routes down, scroll, tap and long-press events to press
 * animations, card launches and the long-press flow. A drag runs onSelectedChanged with DRAG, then
 * onMove swaps, then onSelectedChanged with IDLE, which saves the new order and queues
 * DragReportTask on the thread pool. That task reads the dragged card and position from this
 * helper's fields. Position 0 is fixed: it cannot be dragged, dropped onto or press-animated.
 */
package ability.myadded;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.AddedFaPresenter;
import app.presenter.FaSortUpdateTask;
import app.presenter.FormPresenter;
import app.presenter.FreeInstallPresenter;
import app.presenter.cache.AddedDataCache;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExtendedRecord;
import app.popup.PopUtils;
import app.gallery.ui.callbacks.MyAddedViewCallback;
import app.form.drag.DragViewState;
import ability.resource.StringResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.helper.HwItemTouchHelper;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.DragViewStateAnnouncer;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Handles dragging, taps and long presses on the cards of the my-added list.
 */
public class DragCallBackHelper extends HwItemTouchHelper.Callback {
    public BaseAdapter adapter;

    public HwRecyclerView recyclerView;

    /**
     * The list shared with the adapter, indexed by adapter position. onMove reorders it in place,
     * and a sort update task receives it when a drag ends.
     */
    public List<FaDetails> dataList;

    /**
     * Built in the constructor around GestureListener; the events it receives decide taps, long
     * presses and press animations.
     */
    public GestureDetector gestureDetector;

    public Context context;

    /**
     * Must be a MyAddedViewCallback when set, because onItemClick casts it to reach the view that
     * reports clicks.
     */
    public DragCallback callback;

    /**
     * Set from ActionAnimationManager.getInstance() on a down or tap and null until then, which
     * onScroll and cancelTouchAnimation check.
     */
    public ActionAnimationManager animationManager;

    public boolean dragging = false;

    /**
     * These two hold the adapter positions of the latest onMove step and are overwritten on each
     * step of a drag.
     */
    public int fromPosition = 0;

    public int toPosition = 0;

    /**
     * While true, taps, long presses, long-press drags and down animations are all ignored.
     */
    public boolean overScrolling;

    /**
     * When set, onChildDraw destroys it once a drag moves past the touch slop.
     */
    public FaPopDialog popDialog;

    /**
     * Zero means not yet read; onChildDraw fills it from ViewConfiguration on first use.
     */
    public int touchSlop;

    public AbilityCenterMainView mainView;

    /**
     * Wall-clock time of the last tap, used to drop taps that come less than 500 ms apart.
     */
    public long lastTapTime = 0L;

    /**
     * Card captured when a drag starts and read by DragReportTask when the drag ends.
     */
    public FaDetails currentDragFa;

    /**
     * Absolute adapter position of the last selected holder, which DragReportTask reports as its
     * count.
     */
    public int absolutePosition;

    /**
     * Set by each successful onMove, so the order is saved on idle only when something actually
     * moved.
     */
    public boolean hasMoved;

    /**
     * True when the gesture began with the secondary mouse button; the next tap-up turns it into a
     * long press and clears it.
     */
    public boolean secondaryButtonDown;

    /**
     * True only while a down animation started by onDown may still run, so onScroll cancels it at
     * most once.
     */
    public boolean animatingDown;

    public class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A right-click by mouse skips the press animation and is later handled as a long
            // press in onSingleTapUp.
            secondaryButtonDown = e.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                && e.getButtonState() == MotionEvent.BUTTON_SECONDARY;
            FaLog.info(TAG, "onDown (" + secondaryButtonDown + ") event: " + e.toString());
            if (!secondaryButtonDown) {
                DragCallBackHelper.this.onDown(e);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            FaLog.info(TAG, "onShowPress (" + secondaryButtonDown + ") event: " + e.toString());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            long tapTime = System.currentTimeMillis();
            // A tap less than 500 ms after the previous one is dropped, and it still moves
            // lastTapTime forward. With taps at 1000, 1300 and 1700 ms, the last two are dropped,
            // because each gap (300, then 400) is measured from the tap before it. A zero or
            // negative gap is not treated as too often.
            if ((tapTime - lastTapTime) > 0 && (tapTime - lastTapTime) < 500) {
                FaLog.debug(TAG, "click too often");
                lastTapTime = tapTime;
                return false;
            }
            lastTapTime = tapTime;
            if (overScrolling) {
                FaLog.info(TAG, "is OverScroll");
                return false;
            }
            FaLog.info(TAG, "onSingleTapUp (" + secondaryButtonDown + ") event: " + e.toString());
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView == null) {
                FaLog.error(TAG, "childView is null");
                return false;
            }
            // The position is resolved before the secondary-button check, so the right-click path
            // can pass it straight to onItemLongPress.
            int position = recyclerView.getChildAdapterPosition(childView);
            if (secondaryButtonDown) {
                FaLog.debug(TAG, "onSingleTapUp ButtonSecondary");
                secondaryButtonDown = false;
                onItemLongPress(DragCallBackHelper.this, position);
                return false;
            }
            // The up animation plays only for a valid touched holder, but onItemClick still runs
            // and validates the position itself.
            MyAddedFaAdapter.ItemViewHolder itemViewHolder = getTouchViewHolder(e).orElse(null);
            if (itemViewHolder != null) {
                animationManager = ActionAnimationManager.getInstance();
                animationManager.startActionUpAnimation(itemViewHolder.cardView);
            }
            onItemClick(position);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (overScrolling) {
                return;
            }
            if (Utils.isFastClick()) {
                FaLog.error(TAG, "my add view long click too fast");
                return;
            }
            FaLog.info(TAG, "onLongPress event: " + e.toString());
            MyAddedFaAdapter.ItemViewHolder itemViewHolder = getTouchViewHolder(e).orElse(null);
            if (itemViewHolder == null) {
                return;
            }
            TalkBackUtil.announceFirstDrag(context, itemViewHolder.cardView);
            // Uses the card view's layout position here, whereas the tap path uses the adapter
            // position.
            DragCallBackHelper.onItemLongPress(DragCallBackHelper.this, recyclerView
                .getChildLayoutPosition(itemViewHolder.cardView));
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            FaLog.info(TAG, "onFling");
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            DragCallBackHelper.this.onScroll(e1, e2);
            return false;
        }
    }

    public DragCallBackHelper(HwRecyclerView recyclerView, BaseAdapter adapter, List<FaDetails> dataInfoList,
        Context context) {
        this.adapter = adapter;
        this.dataList = dataInfoList;
        this.recyclerView = recyclerView;
        this.context = context;
        // The detector, the item-touch interceptor, the over-scroll listener and the touch
        // listener each receive this helper.
        gestureDetector = new GestureDetector(this.context, new GestureListener());
        setRecyclerViewListener();
        recyclerView.setOnTouchListener(new OverScrollTouchListener(this));
    }

    private void setRecyclerViewListener() {
        if (recyclerView == null) {
            FaLog.error(TAG, "setRecyclerViewListener mRecyclerView is empty");
            return;
        }
        recyclerView.addOnItemTouchListener(new DragTouchInterceptor(this));
        recyclerView.setOverScrollListener(new OverScrollStateListener(this));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Layout position 0 gets no movement flags, so the first item can never be picked up.
        // Every other item may be dragged in all four directions, and its swipe flags are zero,
        // which is why onSwiped has nothing to do.
        int viewHolderPosition = viewHolder.getLayoutPosition();
        // Block the first position in the recycler view.
        if (viewHolderPosition == 0) {
            return 0;
        }
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
            | ItemTouchHelper.RIGHT;
        return HwItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Yields the item holder under the touch point. It yields empty when no child is there, when
     * the holder is not a MyAddedFaAdapter item, or when the list is null, empty or holds null at
     * that position.
     */
    public final Optional<MyAddedFaAdapter.ItemViewHolder> getTouchViewHolder(MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView == null) {
            return Optional.empty();
        }
        int touchItemPosition = recyclerView.getChildAdapterPosition(childView);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(touchItemPosition);
        if (!(holder instanceof MyAddedFaAdapter.ItemViewHolder)) {
            FaLog.error(TAG, "viewHolder invalid");
            return Optional.empty();
        }
        if (dataList == null || dataList.size() == 0 || dataList.get(touchItemPosition) == null) {
            FaLog.error(TAG, "mList invalid or fa details is null");
            return Optional.empty();
        }
        return Optional.of((MyAddedFaAdapter.ItemViewHolder) holder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        if (overScrolling) {
            return false;
        }
        // Each time drag is allowed, over-scroll on the recycler view is switched off as a side
        // effect.
        recyclerView.enableOverScroll(false);
        return true;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (popDialog != null) {
            if (touchSlop == 0) {
                ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
                touchSlop = viewConfiguration.getScaledTouchSlop();
            }
            if (PopUtils.isShow()) {
                // The popup is destroyed once the card is dragged more than the touch slop on
                // either axis; smaller jitter during the long press leaves it open.
                if (Math.abs(dX) > touchSlop || Math.abs(dY) > touchSlop) {
                    popDialog.destroyOnDrag();
                }
            }
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
        // Positions are stored before the checks, so the fields change even for a refused move.
        fromPosition = dragged.getAdapterPosition();
        toPosition = target.getAdapterPosition();
        if (dataList == null || adapter == null) {
            return false;
        }
        // Any move that involves position 0 is refused, so the first item cannot be displaced,
        // even by another card dropped on it.
        if (fromPosition == 0 || toPosition == 0) {
            FaLog.info(TAG, "position 0 is header view");
            return false;
        }
        // Adjacent swaps shift the dragged item one step at a time. Moving from 2 to 5 swaps
        // (2,3), (3,4) and (4,5), so the item ends at 5 and the items that were at 3 to 5 move up
        // by one, which matches notifyItemMoved below.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        FaLog.info(TAG, "DragCallBackHelper onMove");
        // The TalkBack announcement describes the move between the two positions, using the target
        // card view.
        if (target instanceof MyAddedFaAdapter.ItemViewHolder) {
            MyAddedFaAdapter.ItemViewHolder holder = (MyAddedFaAdapter.ItemViewHolder) target;
            DragViewState dragViewState = new DragViewState();
            dragViewState.offset = toPosition;
            dragViewState.position = fromPosition;
            dragViewState.announcer = DragViewStateAnnouncer.createFor(holder.cardView);
            TalkBackUtil.announceOnMyAdded(context, TalkBackUtil.getMoveDescription(context, dragViewState),
                dragViewState);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        hasMoved = true;
        return true;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
        @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        FaLog.info(TAG, "onSelectedChanged actionState is " + actionState);
        if (viewHolder != null) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // The dragged card is captured from the list when the drag starts; an out-of-range
                // position leaves the previous value in place.
                int faDetailsPosition = viewHolder.getAdapterPosition();
                if (dataList != null && faDetailsPosition >= 0 && faDetailsPosition < dataList.size()) {
                    currentDragFa = dataList.get(faDetailsPosition);
                }
            }
            absolutePosition = viewHolder.getAbsoluteAdapterPosition();
        }
        // IDLE ends the gesture. A moved list is saved on the pool through FaSortUpdateTask, and
        // then the drag is reported if a card was captured.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (hasMoved) {
                AddedFaPresenter presenter = AddedFaPresenter.getInstance();
                PriorityThreadPoolUtil.executor(new FaSortUpdateTask(presenter, 2, dataList));
                hasMoved = false;
            }
            FaLog.info(TAG, "report card drag");
            if (currentDragFa == null) {
                FaLog.error(TAG, "mCurrentDragFa is empty");
                return;
            }
            // DragReportTask reads currentDragFa and absolutePosition from this helper when it
            // runs, not when it is submitted.
            PriorityThreadPoolUtil.executor(new DragReportTask(this));
        }
    }

    // Card long click listener.
    public static void onItemLongPress(DragCallBackHelper dragCallBackHelper, int position) {
        if (dragCallBackHelper.checkParaInvalid(position)) {
            FaLog.error(TAG, "param is invalid");
            return;
        }
        FaDetails details = dragCallBackHelper.dataList.get(position);
        if (details == null) {
            FaLog.error(TAG, "setLongClickListener fa is null");
            return;
        }
        // The long-press flow continues in InstallStateCallback once the install state of the
        // card's package and module is known.
        FreeInstallPresenter.getInstance().isHapInstalled(details.getPackageName(), details.getModuleName(),
            new InstallStateCallback(dragCallBackHelper, position, details));
    }

    private void onItemClick(int position) {
        // The time is taken before validation, so the timestamp passed to reportClickEvent is read
        // before any list or view work.
        long itemClickTime = System.currentTimeMillis();
        if (checkParaInvalid(position)) {
            FaLog.error(TAG, "param is invalid");
            return;
        }
        SystemSettingUtil.usedAbilityCenter();
        // The cast here requires callback to be a MyAddedViewCallback; its view reports the click
        // with the earlier timestamp.
        if (callback != null) {
            ((MyAddedViewCallback) callback).myAddedView.reportClickEvent(position, itemClickTime);
        }
        FaDetails details = dataList.get(position);
        // A details code of -4 skips the launch: the user gets the invalid-service dialog, and the
        // click is still reported.
        if (details.getCode() == -4) {
            FaLog.warn(TAG, "position is " + position + "code is error to delete form");
            showNormalDialog(details);
            reportCardClick(position);
            return;
        }
        RecyclerView.ViewHolder tmpHolder = recyclerView.findViewHolderForAdapterPosition(position);
        final MyAddedFaAdapter.ItemViewHolder itemViewHolder =
            (tmpHolder != null && tmpHolder instanceof MyAddedFaAdapter.ItemViewHolder)
            ? (MyAddedFaAdapter.ItemViewHolder) tmpHolder : null;
        // Without a bound item holder the click is neither reported nor acted on.
        if (itemViewHolder == null) {
            FaLog.error(TAG, "itemViewHolder is null");
            return;
        }
        reportCardClick(position);
        // The visible layout picks the action. The root layout launches the ability, or shows a
        // busy toast while a free install runs. A visible default card, large or small, resets the
        // code to 0, refreshes the form, removes its cache entry and rebinds the item. If neither
        // is visible, nothing happens beyond the report.
        if (itemViewHolder.rootLayout.getVisibility() == View.VISIBLE) {
            if (details.isFreeInstalling()) {
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.toast_system_busy);
            } else {
                FaLog.info(TAG, "startAbilityByNewTask");
                FaAbilityUtil.startAbilityByNewTask(details, context);
            }
        } else if (itemViewHolder.defaultCard.getVisibility() == View.VISIBLE
            || itemViewHolder.defaultCardSmall.getVisibility() == View.VISIBLE) {
            details.setCode(0);
            FormPresenter.getInstance().refreshCardForm(details.getFormId());
            AddedDataCache.getInstance().removeCache(details.getFormDetails(), true);
            adapter.notifyItemChanged(position);
        }
    }

    private void showNormalDialog(FaDetails details) {
        FaLog.debug(TAG, "showNormalDialog");
        String faLabel = details.getFaLabel();
        // The dialog theme is resolved by resource name at run time.
        int themeId = context.getResources()
            .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        // The positive button's AbnormalDialogClickListener receives the same details for the
        // follow-up action.
        new AlertDialog.Builder(context, themeId)
            .setMessage(context.getString(StringResources.service_invalid_dialog, faLabel))
            .setPositiveButton(context.getString(StringResources.sure_for_it),
                new AbnormalDialogClickListener(details))
            .create()
            .show();
    }

    private void onDown(MotionEvent downEvent) {
        FaLog.info(TAG, "onDown");
        MyAddedFaAdapter.ItemViewHolder itemViewHolder = getTouchViewHolder(downEvent).orElse(null);
        if (itemViewHolder == null) {
            return;
        }
        View childView = recyclerView.findChildViewUnder(downEvent.getX(), downEvent.getY());
        if (childView == null) {
            return;
        }
        // The item at position 0 never plays the press-down animation.
        if (recyclerView.getChildAdapterPosition(childView) == 0) {
            FaLog.info(TAG, "down forget");
            return;
        }
        if (!overScrolling) {
            animationManager = ActionAnimationManager.getInstance();
            animationManager.startActionDownAnimation(itemViewHolder.cardView);
            // The flag lets onScroll cancel this animation once the finger moves.
            animatingDown = true;
        }
    }

    private void onScroll(MotionEvent downEvent, MotionEvent moveEvent) {
        FaLog.info(TAG, "onScroll");
        MyAddedFaAdapter.ItemViewHolder itemViewHolder = getTouchViewHolder(moveEvent).orElse(null);
        if (itemViewHolder == null) {
            return;
        }
        // Cancels only if a down animation was started and not yet cancelled.
        if (animationManager != null && animatingDown) {
            animationManager.cancelDownAnimation();
            animatingDown = false;
        }
    }

    // Cancel touch action.
    public static void cancelTouchAnimation(DragCallBackHelper dragCallBackHelper, MotionEvent motionEvent) {
        // Cancels any running down animation and clears the card's animation whatever
        // animatingDown holds, and it leaves that flag unchanged.
        if (dragCallBackHelper.animationManager != null) {
            dragCallBackHelper.animationManager.cancelDownAnimation();
        }
        MyAddedFaAdapter.ItemViewHolder itemViewHolder = dragCallBackHelper
            .getTouchViewHolder(motionEvent).orElse(null);
        if (itemViewHolder != null) {
            itemViewHolder.cardView.clearAnimation();
        }
    }

    private static final String TAG = "DragCallBackHelper";

    public final void reportCardClick(int position) {
        String sessionId = ReportUtil.getSessionId();
        // The builder is created on the calling thread but filled and sent on the pool thread. The
        // list is read there, so the index is checked against the list size at run time.
        ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                if (dataList == null || position < 0 || position >= dataList.size()) {
                    FaLog.error(TAG, "reportRecentlyUseViewCardClick invalid index");
                    return;
                }
                final FaDetails details = dataList.get(position);
                String contentId = TextUtils.isEmpty(details.getContentId()) ? "NA" : details.getContentId();
                final IHiViewReport hiViewCall = ReportStrategyFactory.getHiViewReport();
                builder.abilityName = "my services";
                builder.cardName = "my favorites";
                builder.cardPosition = String.valueOf(position);
                builder.abInfo = AbTestUtils.getAbInfo();
                builder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                    : LocationUtil.getReportLocation();
                builder.pageName = "NA";
                builder.category = "intact mode";
                builder.title = sessionId;
                builder.displayName = contentId;
                builder.source = "noCache";

                // Reports the position minus one, not counting the item at 0: a tap on adapter
                // position 3 reports card position 2.
                hiViewCall.onCardPosition(new ExtendedRecord(builder), details, position - 1);

                // The subtitle is set after the HiView record is built, so only the analytics
                // record carries the description.
                builder.subtitle = ReportUtil.resolveFaDescriptionOnly(context, details);
                HiAnalyticsSyncOperationsStrategy.getInstance()
                    .reportCardClick(991680009, new ExtendedRecord(builder), details, position - 1);
            }
        });
    }

    /**
     * Returns true, meaning unusable, when the position is out of range, the entry is null, or no
     * item holder is bound there, as with a card scrolled off screen.
     */
    public final boolean checkParaInvalid(int position) {
        if ((dataList == null) || (dataList.size() <= position) ||
                (position < 0) || (dataList.get(position) == null)) {
            FaLog.error(TAG, "fa details or mList invalid is null");
            return true;
        }
        if (!(recyclerView.findViewHolderForAdapterPosition(position) instanceof MyAddedFaAdapter.ItemViewHolder)) {
            FaLog.error(TAG, "viewHolder invalid");
            return true;
        }
        return false;
    }

    /**
     * Has no methods; onItemClick expects the stored instance to be a MyAddedViewCallback.
     */
    public interface DragCallback {
    }
}
